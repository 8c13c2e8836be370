/*
 * Collects the biometric evidence of a signature: photo, sound and video hashes in three lists of
 * HashEvidenceObj, plus a Script and a FingerPrint that callers assign directly. The three add
 * methods follow one pattern. Under a lock on this object they create the list if absent, ignore a
 * null hash, then overwrite the first entry with the same index or append a new one. Entries are
 * keyed by HashEvidenceObj.index, which is not exposed, so indices only decide replacement and the
 * order of first insertion.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Iterator;

public class BioFeature
{

    @Expose
    public ArrayList<HashEvidenceObj> PhotoArray;

    @Expose
    public Script Script;

    @Expose
    public ArrayList<HashEvidenceObj> SoundArray;

    @Expose
    public ArrayList<HashEvidenceObj> VideoArray;

    @Expose
    public FingerPrint FingerPrint;

    public BioFeature()
    {
    }

    /**
     * 添加照片取证数据，已有相同索引时覆盖
     * 
     * @param index
     *            索引
     * @param bioHash
     *            生物特征散列值
     * @param bioType
     *            生物特征类型
     * @param format
     *            文件格式
     */
    public void addPhotoEvidence(int index, String bioHash, BioType bioType, String format)
    {
        // All three add methods lock the same monitor, so a photo add also waits for a running
        // video or sound add.
        synchronized (this)
        {
            // The list exists after the call even if bioHash is null, so the object then holds an
            // empty PhotoArray instead of a null one.
            if (this.PhotoArray == null)
            {
                this.PhotoArray = new ArrayList<HashEvidenceObj>();
            }

            // A null bioHash changes nothing beyond the list creation above.
            if (bioHash != null)
            {
                boolean nofind = true;
                if (this.PhotoArray.size() != 0)
                {
                    for (HashEvidenceObj nPhotoEvidence : this.PhotoArray)
                    {
                        // For example, adding index 2 with hash "h1" and then index 2 with "h2"
                        // leaves one entry whose Hash is "h2", and that entry keeps its original
                        // position in the list.
                        if (nPhotoEvidence.index == index)
                        {
                            nofind = false;
                            nPhotoEvidence.index = index;
                            // BioType is stored as the enum ordinal, with 0 for null. Reordering
                            // the BioType constants therefore changes the numbers written out, and
                            // a null type and the first constant both give 0.
                            nPhotoEvidence.BioType = bioType == null ? 0 : bioType.ordinal();
                            nPhotoEvidence.Hash = bioHash;
                            nPhotoEvidence.Format = format;
                            break;
                        }
                    }
                }
                if (nofind)
                {
                    HashEvidenceObj newPhotoEvidence = new HashEvidenceObj();
                    newPhotoEvidence.index = index;
                    newPhotoEvidence.BioType = bioType == null ? 0 : bioType.ordinal();
                    newPhotoEvidence.Hash = bioHash;
                    newPhotoEvidence.Format = format;
                    this.PhotoArray.add(newPhotoEvidence);
                }
            }
        }
    }

    /**
     * 添加视频取证数据，已有相同索引时覆盖
     * 
     * @param index
     *            索引
     * @param bioHash
     *            生物特征散列值
     * @param bioType
     *            生物特征类型
     * @param format
     *            文件格式
     */
    public void addVideoEvidence(int index, String bioHash, BioType bioType, String format)
    {
        // Applies the same lock, lazy creation and replace-by-index rules as addPhotoEvidence,
        // here to VideoArray.
        synchronized (this)
        {
            if (this.VideoArray == null)
            {
                this.VideoArray = new ArrayList<HashEvidenceObj>();
            }

            if (bioHash != null)
            {
                boolean nofind = true;
                if (this.VideoArray.size() != 0)
                {
                    for (HashEvidenceObj nVideoEvidence : this.VideoArray)
                    {
                        if (nVideoEvidence.index == index)
                        {
                            nofind = false;
                            nVideoEvidence.index = index;
                            // Uses the same ordinal encoding as photos, with null becoming 0.
                            nVideoEvidence.BioType = bioType == null ? 0 : bioType.ordinal();
                            nVideoEvidence.Hash = bioHash;
                            nVideoEvidence.Format = format;
                            break;
                        }
                    }
                }
                if (nofind)
                {
                    HashEvidenceObj newVideoEvidence = new HashEvidenceObj();
                    newVideoEvidence.index = index;
                    newVideoEvidence.BioType = bioType == null ? 0 : bioType.ordinal();
                    newVideoEvidence.Hash = bioHash;
                    newVideoEvidence.Format = format;
                    this.VideoArray.add(newVideoEvidence);
                }
            }
        }
    }

    /**
     * 添加声音取证数据，已有相同索引时覆盖
     * 
     * @param index
     *            索引
     * @param bioHash
     *            生物特征散列值
     * @param bioType
     *            生物特征类型
     * @param format
     *            文件格式
     */
    public void addSoundEvidence(int index, String bioHash, BioType bioType, String format)
    {
        // Applies the same rules to SoundArray. Photo, video and sound indices are independent, so
        // index 0 can appear once in each list.
        synchronized (this)
        {
            if (this.SoundArray == null)
            {
                this.SoundArray = new ArrayList<HashEvidenceObj>();
            }

            if (bioHash != null)
            {
                boolean nofind = true;
                if (this.SoundArray.size() != 0)
                {
                    for (HashEvidenceObj nSoundEvidence : this.SoundArray)
                    {
                        if (nSoundEvidence.index == index)
                        {
                            nofind = false;
                            nSoundEvidence.index = index;
                            nSoundEvidence.BioType = bioType == null ? 0 : bioType.ordinal();
                            nSoundEvidence.Hash = bioHash;
                            nSoundEvidence.Format = format;
                            break;
                        }
                    }
                }
                // Appended entries keep insertion order, so the list order follows the first call
                // made for each index.
                if (nofind)
                {
                    HashEvidenceObj newSoundEvidence = new HashEvidenceObj();
                    newSoundEvidence.index = index;
                    newSoundEvidence.BioType = bioType == null ? 0 : bioType.ordinal();
                    newSoundEvidence.Hash = bioHash;
                    newSoundEvidence.Format = format;
                    this.SoundArray.add(newSoundEvidence);
                }
            }
        }
    }
}
