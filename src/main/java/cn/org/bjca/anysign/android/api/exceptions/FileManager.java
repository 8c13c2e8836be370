/*
 * Wraps java.io operations for creating folders, copying files, reading and writing the app cache
 * and external storage, and saving bitmaps. Methods with a try block catch any exception, print
 * its trace, and report failure as false or null instead of throwing. The string savers encode
 * text with the platform default charset and pass it to the byte savers. The byte savers differ in
 * whether they replace an existing file, create parent folders, append, or cap the file at
 * MAX_FILE_SIZE.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件管理工具类
 */
public class FileManager {
	
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes. Only the appending saveBytesToDefaultSdPath checks this
	 * limit.
	 */
	private static final long MAX_FILE_SIZE = 1024 * 1024 * 10;//10M
	
	
	public static boolean buildPath (String path){
		
		boolean isPathExist = false;
		
		try {
			//创建APP缓存目录
			File targetFolder = new File(path);
			// An existing path counts as success, whether it is a folder or a file.
			if ( targetFolder.exists() ){
				isPathExist		=	true;
			}else {
				// mkdirs also creates any missing parent folders, and returns false if it could
				// not create the folder.
				isPathExist		=	targetFolder.mkdirs();
			}
		
		
		} catch (Exception e) {
			e.printStackTrace();
			isPathExist		=	false;
		}
		
		return isPathExist;
	}


	/**
	 * 复制文件
	 * 
	 * @param resPath	原文件路径
	 * @param cpPath	复制的文件路径
	 * @return			是否复制成功
	 */
	public static boolean copyRes(String resPath, String cpPath) {
		
		boolean success = false;
		try {
			File resFile = new File(resPath);
			
			// If the source is missing or is a folder, the method returns false without touching
			// cpPath.
			if (resFile.exists() && resFile.isFile()) {
				// 存在
				File cpFile = new File(cpPath);
				// createNewFile returns false when cpPath already exists. That result is ignored,
				// and the opened stream overwrites the existing file from the start.
				cpFile.createNewFile();
				if (cpFile.canWrite()) {
					// 可写，可以复制
					FileInputStream fis = new FileInputStream(resFile);
					FileOutputStream fos = new FileOutputStream(cpFile);
					byte[] buffer = new byte[2048];// 缓冲区
					int c;
					while ((c = fis.read(buffer)) != -1) {
						fos.write(buffer, 0, c);// 将缓冲区的字节，写入文件
					}
					// 冲刷文件缓冲区
					fos.flush();
					// 关闭流
					fos.close();
					fis.close();
					// 复制成功
					success = true;
				}
			}
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
		}
		return success;
	}
	
	
	
	public static boolean copyResourceFile (Context ctx ,int resId, String targetPath ) throws IOException{
		boolean isCopySuccess = false;
		try {
			File targetFile		=	new File ( targetPath );
			if ( targetFile.exists() ){
				// Deleting first makes every copy start from an empty target file.
				targetFile.delete();
			}
			// getParentFile returns null for a bare file name. The call then throws, and the catch
			// block returns false.
			targetFile.getParentFile().mkdirs();
			// The result only records whether a new file was created. After the delete above, that
			// is true unless deletion or creation failed; an exception later resets it to false.
			isCopySuccess		=	targetFile.createNewFile();
			InputStream srcFile	=	ctx.getResources()
					.openRawResource(resId);
			
			FileOutputStream targetStrem	=	new FileOutputStream(targetFile);
			// 1024 << 5 = 32,768 bytes per read.
			byte []   buffer		=	new byte[1024 << 5];
			int c;
			while ((c = srcFile.read(buffer)) != -1) {
				targetStrem.write(buffer, 0, c);// 将缓冲区的字节，写入大文件。
			}
			srcFile.close();
			targetStrem.close();
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
			isCopySuccess = false;
		}
		return isCopySuccess;
	}
	
	
	public static byte[] readBytesFromAppCache(Context ctx, String fileName, boolean isDelete) {
		byte[] contentArray = null;
		try {
			//计算应用程序的下载缓存目录
			String filePath = ctx.getCacheDir() + "/" + fileName;
			File fdR = new File(filePath);
			// A missing file returns null, not an empty array.
			if(fdR.exists()){
				FileInputStream fis = new FileInputStream(fdR);
				// available() only sets the starting buffer size. The loop reads to the end of the
				// stream, so the whole file is returned.
				ByteArrayOutputStream contentBos = new ByteArrayOutputStream(fis.available());
				byte[] buf = new byte[1024 * 2];
				int len;
				while ((len = fis.read(buf)) != -1) {
					contentBos.write(buf, 0, len);
				}
				contentBos.flush();
				contentBos.close();
				fis.close();
				contentArray = contentBos.toByteArray();
				// The file is deleted only after its bytes are fully read, so a read failure
				// leaves it in place.
				if(isDelete){
					fdR.delete();
				}
			}
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
		}
		return contentArray;
	}
	
	
	public static String getAppCacheDir (Context ctx) {
		// The trailing slash lets a file name be appended directly.
		return ctx.getCacheDir() + "/";
	}
	
	
	
	public static Uri saveBytesToAppCache(Context ctx, String fileName, byte [] contentArray) {
		
		Uri contentUri = null;
		try {
			//计算应用程序的下载缓存目录
			String filePath = ctx.getCacheDir() + "/" + fileName;
			File fdS = new File(filePath);
			// Any existing file is replaced, and missing parent folders named in fileName are then
			// created.
			if(fdS.exists()){
				fdS.delete();
			}
			fdS.getParentFile().mkdirs();
			fdS.createNewFile();
			FileOutputStream fos = new FileOutputStream(fdS);
			fos.write(contentArray);
			fos.flush();
			fos.close();
			contentUri = Uri.fromFile(fdS);
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
		}
		
		return contentUri;
	}

	
	public static boolean saveBytesToDefaultSdPath(byte[] contentArray, String filePath) {

		boolean isSaveSuccess = false;
		try {
			File fdS = new File(filePath);
			
			// The result only reports whether createNewFile made a new file. Writing to an
			// existing file still replaces its bytes but returns false, and parent folders are not
			// created.
			isSaveSuccess = fdS.createNewFile();
			
			FileOutputStream fos = new FileOutputStream(fdS);
			fos.write(contentArray);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
		}
		
		return isSaveSuccess;
	}
	
	public static boolean savePicToDefaultSdPath(Bitmap contentbitmap, String filePath){
		boolean isSaveSuccess = false;
		try {
			// filePath is relative to the external storage root, whereas the other savers take a
			// full path.
			File fdS = new File(Environment.getExternalStorageDirectory() + "/" + filePath);
			
			fdS.createNewFile();
			
			FileOutputStream fos = new FileOutputStream(fdS);
			// Saves as JPEG at quality 100. The result comes from compress, not from file
			// creation.
			isSaveSuccess = contentbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
		}
		return isSaveSuccess;
	}


	public static boolean saveBytesToDefaultSdPath(byte[] contentArray, String filePath, boolean isAppend) {
        
        boolean isSaveSuccess = false;
        try {
            File fdS = new File(filePath);
            
            // 文件超过上限时先删除
            if(fdS.length() > MAX_FILE_SIZE){
                fdS.delete();
            }
            
            isSaveSuccess = fdS.createNewFile();
            
            // When isAppend is true the bytes go to the end of the file; when false, the file is
            // truncated first.
            FileOutputStream fos = new FileOutputStream(fdS, isAppend);
            fos.write(contentArray);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // 有异常
            e.printStackTrace();
        }
        
        return isSaveSuccess;
    }

	
	
	public static boolean saveBytesToPath(byte[] contentArray, String fullName) {

		boolean success = false;
		try {
			File fixFile = new File(fullName);
			if ( fixFile.exists() ){
				fixFile.delete();
			}
			// success is overwritten on the next line, so only the createNewFile result counts.
			// mkdirs returns false when the parents already exist, which is why it cannot decide
			// the result.
			success = fixFile.getParentFile().mkdirs();
			success = fixFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(fixFile);
			fos.write(contentArray);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
		}
		
		return success;
	}
	
	
	
	public static boolean saveStringToDefaultSdPath(String contentStr, String filePath) {
		// getBytes uses the platform default charset. A null string throws NullPointerException
		// here, outside any catch.
		return saveBytesToDefaultSdPath(contentStr.getBytes(), filePath);
	}


	public static boolean saveStringToDefaultSdPath(String contentStr, String filePath, boolean isAppend) {
        return saveBytesToDefaultSdPath(contentStr.getBytes(), filePath, isAppend);
    }
	
	
	/**
	 * 将字符串保存到指定路径，该路径必须包含文件名
	 * @param contentStr
	 * @param fullName
	 * @return
	 */
	public static boolean saveStringToPath(String contentStr, String fullName) {
		// Goes through saveBytesToPath, so the target is replaced and its parent folders are
		// created.
		return saveBytesToPath(contentStr.getBytes(), fullName);
	}
	
	
}
