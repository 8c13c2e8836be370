/*
 * Stores each record as one file named by the hex of its id in an app-private folder. A record
 * holds name/value pairs, and each item is written as a 4-byte big-endian length followed by its
 * bytes. writeEntry appends a pair or rewrites the file without same-named pairs. readEntries
 * reads whole pairs until end of file. closeRecord can empty, trim or delete a record. Methods
 * report SUCCESS or an error code instead of throwing.
 */
package cn.org.bjca.anysign.android.api.storage;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 签名缓存记录：每条记录一个文件（应用私有目录），内容为依次排列的 (名称, 值) 条目，
 * 每项以4字节长度开头。
 */
public class SealRecordStore {

    public static final int SUCCESS = 0;
    public static final int ERROR_RECORD_FAILURE = 31000902;
    public static final int ERROR_DELETE_FAILURE = 31000904;

    /**
     * A single shared instance, created on first getInstance.
     */
    private static SealRecordStore instance;
    private final File dir;

    private SealRecordStore(Context context) {
        dir = new File(context.getFilesDir(), "anysign_records");
    }

    /**
     * Prefers the application context, so the singleton holds the application context rather than
     * the one passed in.
     */
    public static synchronized SealRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new SealRecordStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private File file(String id) {
        StringBuilder name = new StringBuilder();
        // Each byte becomes two hex digits, negative bytes included, so "ab" maps to "6162.rec";
        // the bytes use the platform default charset.
        for (byte b : id.getBytes()) {
            name.append(String.format("%02x", b));
        }
        return new File(dir, name + ".rec");
    }

    public boolean hasRecord(String id) {
        return id != null && file(id).isFile();
    }

    /**
     * @param createIfMissing 记录不存在时新建
     * @param truncate        清空已有条目
     */
    public int createRecord(String id, boolean createIfMissing, boolean truncate) {
        // Null and empty ids are rejected before any file is touched.
        if (id == null || id.length() == 0) {
            return ERROR_RECORD_FAILURE;
        }
        File f = file(id);
        if (!f.exists() && !createIfMissing) {
            return ERROR_RECORD_FAILURE;
        }
        try {
            dir.mkdirs();
            // Opening a FileOutputStream without append creates the file or cuts it to zero
            // length.
            if (truncate || !f.exists()) {
                new FileOutputStream(f).close();
            }
            return SUCCESS;
        } catch (IOException e) {
            return ERROR_RECORD_FAILURE;
        }
    }

    /**
     * 追加一个条目
     *
     * @param replace         先删去同名条目
     * @param createIfMissing 记录不存在时新建
     */
    public int writeEntry(String id, byte[] name, byte[] value, boolean replace, boolean createIfMissing) {
        if (createRecord(id, createIfMissing, false) != SUCCESS) {
            return ERROR_RECORD_FAILURE;
        }
        try {
            // All existing pairs must be read before the stream below is opened, because opening
            // without append empties the file.
            byte[][] entries = replace ? readEntries(id) : null;
            // Appends when not replacing; when replacing, the file is written from the start.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(id), !replace));
            if (entries != null) {
                // Stepping by two walks name/value pairs, and i + 1 < length skips an unpaired
                // last item.
                for (int i = 0; i + 1 < entries.length; i += 2) {
                    if (!Arrays.equals(entries[i], name)) {
                        writeItem(out, entries[i]);
                        writeItem(out, entries[i + 1]);
                    }
                }
            }
            writeItem(out, name);
            writeItem(out, value);
            out.close();
            return SUCCESS;
        } catch (IOException e) {
            return ERROR_RECORD_FAILURE;
        }
    }

    private static void writeItem(DataOutputStream out, byte[] item) throws IOException {
        out.writeInt(item.length);
        out.write(item);
    }

    /**
     * 依次为 名称0, 值0, 名称1, 值1 …；记录不存在时为 null。末尾不完整的条目不读出
     */
    public byte[][] readEntries(String id) {
        if (!hasRecord(id)) {
            return null;
        }
        ArrayList<byte[]> items = new ArrayList<byte[]>();
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file(id)));
            try {
                // Runs until the stream ends; EOFException is the normal way out of the loop.
                while (true) {
                    byte[] name = readItem(in);
                    // A pair is added only after both items are read, so a name without a complete
                    // value is dropped.
                    byte[] value = readItem(in);
                    items.add(name);
                    items.add(value);
                }
            } catch (EOFException end) {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return items.toArray(new byte[items.size()][]);
    }

    private static byte[] readItem(DataInputStream in) throws IOException {
        // The 4-byte prefix sets the array size, and readFully throws EOFException if fewer bytes
        // remain.
        byte[] item = new byte[in.readInt()];
        in.readFully(item);
        return item;
    }

    /**
     * 结束一次写入
     *
     * @param truncate      清空条目
     * @param deleteIfEmpty 没有完整条目时删除记录
     * @param repair        截去末尾不完整的条目
     */
    public void closeRecord(String id, boolean truncate, boolean deleteIfEmpty, boolean repair) {
        if (!hasRecord(id)) {
            return;
        }
        // Truncating first means readEntries below sees an empty record.
        if (truncate) {
            createRecord(id, false, true);
        }
        byte[][] entries = readEntries(id);
        if (repair && entries != null) {
            // Sums 4 plus the length of each complete item; a 3-byte name with a 5-byte value
            // gives 16, and any bytes after that are cut off.
            long length = 0;
            for (byte[] item : entries) {
                length += 4 + item.length;
            }
            try {
                RandomAccessFile raf = new RandomAccessFile(file(id), "rw");
                raf.setLength(length);
                raf.close();
            } catch (IOException ignored) {
            }
        }
        // Deletes when the read failed or no complete pair was found.
        if (deleteIfEmpty && (entries == null || entries.length == 0)) {
            file(id).delete();
        }
    }

    public int deleteRecord(String id) {
        // SUCCESS only when the file existed and was removed; a missing file gives
        // ERROR_DELETE_FAILURE.
        return id != null && file(id).delete() ? SUCCESS : ERROR_DELETE_FAILURE;
    }
}
