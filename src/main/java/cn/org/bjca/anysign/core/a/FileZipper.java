/*
 * Writes one file into a new ZIP archive holding a single entry named after the file. It copies
 * the bytes through a 1024-byte buffer and returns the archive's size in bytes.
 */
package cn.org.bjca.anysign.core.a;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileZipper
{


    private static long zipFile(String outputFile, String inputFile)
            throws Exception
    {
        File file = new File(inputFile);
        BufferedInputStream fis;
        byte[] buffer = new byte[1024];
        FileOutputStream fos;
        File filez = new File(outputFile);

        fos = new FileOutputStream(filez);
        ZipOutputStream zos = new ZipOutputStream(fos);
        ZipEntry zipentry = new ZipEntry(file.getName());
        // Size and modification time are copied from the source, so the entry records the original
        // file's length and timestamp.
        zipentry.setSize(file.length());
        zipentry.setTime(file.lastModified());
        zos.putNextEntry(zipentry);
        int nBytesRead;
        for(fis = new BufferedInputStream(new FileInputStream(file)); (nBytesRead = fis.read(buffer, 0, 1024)) != -1;)
            zos.write(buffer, 0, nBytesRead);

        fis.close();
        // Closing the zip stream finishes the entry and writes the archive directory, so the
        // length read below is the complete archive size.
        zos.close();

        return filez.length();
    }
}
