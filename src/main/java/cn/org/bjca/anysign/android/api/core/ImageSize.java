package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

/**
 * 
 * PC7下各客户端一致的图片尺寸单位转换
 * 
 */
public class ImageSize
{
	// 图片宽度单位，值为{"dp","pt"}
	@Expose
	public String Unit = "dp";
	// 图片宽度 (width in points/pixel,when an image is specified in pixels(but
	// varies by meta data)
	@Expose
	public int Width;
	// 图片高度 （height in points/pixel,when an image is specified in
	// pixels(but varies by meta data)）
	@Expose
	public int Height;

	public ImageSize(int width, int height)
	{
		super();
		Width = width;
		Height = height;
	}



	/**
	 * 按单位转换成[dp/pt]显示
	 * 
	 * @param configManager
	 * @param width
	 *            图片宽度(px)
	 * @param height
	 *            图片高度(px)
	 */
	protected void convertSize(ConfigManager configManager, int width,
			int height) {

		// Converts pixels with the ConfigManager according to Unit. For any unit other than "dp"
		// or "pt", Width and Height keep their current values.
		if ("dp".equals(Unit)) {
			Width = configManager.pixelToDp(width);
			Height = configManager.pixelToDp(height);
		} else if ("pt".equals(Unit)) {
			Width = configManager.pixelToPt(width);
			Height = configManager.pixelToPt(height);

		}

	}
	/**
	 * 
	 * 设置宽高（单位）
	 * @param configManager
	 * @param width
	 * @param height 
	 */
	public void setCommentImageWH(ConfigManager configManager, int width, int height) {
		// Both unit branches store the values as given with no conversion, so callers must already
		// pass values in the current unit.
		if ("dp".equals(Unit)) {
			Width=width;
			Height=height;
		} else if ("pt".equals(Unit)) {
			Width=width;
			Height=height;
		
		}
	}

}
