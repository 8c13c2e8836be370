/*
 * Business data record with @Expose fields for id, PDFCrdRule, name, point hash, data, format and
 * owner id. The three boolean flags carry no annotation, so a Gson instance that serializes only
 * exposed fields leaves them out.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.PDFCrdRule;

import com.google.gson.annotations.Expose;

public class DataObj implements Cloneable {

	@Expose
	protected int Cid;

	@Expose
	protected PDFCrdRule PDFCrdRule;

	@Expose
	public String Name;

	@Expose
	protected String PointHash;

	/** 业务数据 */
	@Expose
	protected String Data = null;

	@Expose
	public String Format;

	@Expose
	protected int OwnerCid;

	public boolean nessesary = true;

	public boolean encodeToDataGram = false;

	public boolean saveContentToRom = false;

	public int getCid() {
		return Cid;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
