/*
 * Sends messages to Android Log under one tag and also writes them to files. saveLog prefixes each
 * message with a GMT timestamp and the calling class and line, then writes it to
 * CrashHandler.LOG_PATH through FileManager. saveExceptionInfo turns a throwable and its direct
 * cause into text for CrashHandler.LAST_CRASH_PATH. The stack helpers read the current thread's
 * stack, so the frame they pick depends on how deeply the call is nested.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.util.Log;

import cn.org.bjca.anysign.android.api.memory.MemoryMonitor;

import java.util.Date;

/**
 * 日志输出工具类
 *
 * Log output tool class
 */
public class AnySignLogger {
	
	public static final String TAG 			= 	"AnySignLogger";
	
	private static final boolean DEBUG 		= 	true;
	
	public final static void printMemoryUsage(){
		// Shifting right by 10 divides bytes by 1024 to give KB. For example, 5,242,880 bytes
		// prints as 5120 KB. The native heap figures below are converted the same way.
		Log.i(TAG, String.format("Memory usage java : vm heap size: %d KB, " +
				"allocated: %d KB, limit: %d KB", 
				MemoryMonitor.getTotalMemory() >> 10,
				MemoryMonitor.getUsedMemory() >> 10,
				MemoryMonitor.getMaxMemory() >> 10));
		
		Log.i(TAG, String.format("Memory usage native : native heap allocated: %d KB, " +
				"free: %d KB",
				MemoryMonitor.getNativeHeapAllocated() >> 10,
				MemoryMonitor.getNativeHeapFree() >> 10));
	}
	

	private final static String withStackTrace(String msg) {
		msg += "\n";
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		// Every frame is appended, including those of this helper and w_full, so the trace begins
		// with logging frames before it reaches the real caller.
		for (final StackTraceElement e : arr) {
			if (e != null) {
				msg += "at:" + e.getClassName() + "." + e.getMethodName() + "("
						+ e.getFileName() + ":" + e.getLineNumber() + ")\n";
			}
		}
		return msg;
	}
   
	
	public final static int getLineNumber(){
		StackTraceElement[] arr		=	 
				Thread.currentThread().getStackTrace() ;
		return arr.length >= 2 && arr[2] != null ? arr[2].getLineNumber() : 0;
	}
	
	public final static String getClsAndLineStr() {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		// Index 2 is taken as the frame of interest. With fewer than three frames the method
		// returns null, and saveLog then leaves the tag out.
		if (arr != null && arr.length >= 3) {
			return String.format("%s:%d", arr[2].getClassName(),
					arr[2].getLineNumber());
		}
		return null;
	}
	
	
	public static final void saveLog(String msg , boolean append) {
		
		final String DATE_DEVIDER 	= 
				new Date().toGMTString();
		
				String  CLS_LINE_TAG		=	getClsAndLineStr();
				
				// %30s pads the class:line tag with leading spaces to at least 30 characters so
				// that messages line up. A longer tag is kept whole.
				CLS_LINE_TAG				=	CLS_LINE_TAG != null ? String.format(":%30s", CLS_LINE_TAG) : null;
				
		final String LOG_ARG			=  	"\t:\t" + msg;
		
		String str2Save					=	DATE_DEVIDER + (CLS_LINE_TAG == null ? "" : CLS_LINE_TAG) + LOG_ARG;
		
		// When append is true the text goes to the end of the file. FileManager deletes the file
		// first once it is over 10 MB. The AnySign folder is not created here, so the write fails
		// quietly unless the folder already exists.
		FileManager.saveStringToDefaultSdPath(str2Save, 
				CrashHandler.LOG_PATH, append);
	}
	
	
	public static final void saveLogIfDebug(String msg , boolean append) {
		saveLog(msg, append);
	}
	
	/**
	 * 转换异常消息成字符串并存储到文件
	 * @param e
	 */
	public final static void saveExceptionInfo(Throwable e, boolean append)
	{
		// Concatenating with "" makes a null message print as "null" instead of throwing.
		String saveInfo = "" + e.getMessage();
		
		// 对于空指针异常和转型异常等没有message的异常捕获
		StackTraceElement[] stackTraces = e.getStackTrace();
		Throwable cause = e.getCause();
		for (StackTraceElement stackTraceElement : stackTraces)
		{
			// Each frame is written as at:Class.method(File:line) followed by a newline.
			saveInfo += ("at:" + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")" + "\n");
		}
		saveInfo += ("Caused by:");
		
		// 捕获产生该异常的根源（空指针啊，类型转换啊什么的）
		if (cause != null)
		{
			// Only the direct cause is written; deeper causes in the chain are not followed.
			saveInfo += (e.getCause().getMessage() + "\n");
			for (StackTraceElement stackTraceElement : cause.getStackTrace())
			{
				saveInfo += ("at:" + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")" + "\n");
			}
		}
		else
		{
			// With no cause, a fixed text is appended after "Caused by:" so that the section is
			// never empty.
			saveInfo += ("null pointer exception" );
		}
		// The text goes to logcat as well as the file. The file is appended to or rewritten
		// depending on the append flag.
		AnySignLogger.e(saveInfo);
		FileManager.saveStringToDefaultSdPath(saveInfo, CrashHandler.LAST_CRASH_PATH, append);
		
	}
	
	public static final void d(String msg) {
		Log.d(TAG, msg);
	}

	public static final void i(String msg) {
		Log.i(TAG, msg);
	}

	public static final void w(String msg) {
		Log.w(TAG, msg);
	}
	
	public static final void w_full(String msg) {
		Log.w(TAG, withStackTrace(msg));
	}

	public static final void e(String msg) {
		Log.e(TAG, msg);
	}

	public static final void v(String msg) {
		Log.v(TAG, msg);
	}

	public static final void e(Exception ex, String msg) {
		// Uses frame 0 of the exception's own trace, which is where it was thrown, not the caller
		// of this method. An exception with an empty trace makes this line throw
		// ArrayIndexOutOfBoundsException.
		StackTraceElement ste = ex.getStackTrace()[0];
		String clsName = ste.getClassName();
		String methodName = ste.getMethodName();
		int linNumber = ste.getLineNumber();
		Log.e(TAG, clsName + "." + methodName + "():" + linNumber + " :" + msg);
	}

	public static final void v(Exception ex, String msg) {
		Log.v(TAG, msg);
	}

	public static final void i(Exception ex, String msg) {
		Log.i(TAG, msg);
	}

	public static final void d(Exception ex, String msg) {
		Log.d(TAG, msg);
	}

	public static final void w(Exception ex, String msg) {
		Log.w(TAG, msg);
	}

}
