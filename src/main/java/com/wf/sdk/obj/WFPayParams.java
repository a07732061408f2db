/*
 * Getter and setter bean for one payment, serializable with a fixed version id. The game-side
 * fields and the SDK-side fields live together, and nothing here checks that they are consistent.
 * toString prints every field, including the extension text, for logging.
 */
package com.wf.sdk.obj;

import java.io.Serializable;

/**
 * One payment, filled by the game; the SDK adds the WF order id and the pay channel code.
 */
public class WFPayParams implements Serializable {
	/**
	 * Kept at 1 so that serialized copies still read back after fields are added. Changing it
	 * makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String cpOrderID;
	/**
	 * Whole minor units (fen) held as an int, so 6.00 becomes 600. There are no decimals, and an
	 * unset price stays 0.
	 */
	private int cpPrice;// 分
	private String cpProductName;
	private String wfProductId;
	private String cpExtension;
	/**
	 * Stays null until the SDK assigns it, so toString shows null before then.
	 */
	private String wfOrderID;
	private String paySdk;

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public int getCpPrice() {
		return cpPrice;
	}

	public void setCpPrice(int cpPrice) {
		this.cpPrice = cpPrice;
	}

	public String getCpProductName() {
		return cpProductName;
	}

	public void setCpProductName(String cpProductName) {
		this.cpProductName = cpProductName;
	}

	public String getWfProductId() {
		return wfProductId;
	}

	public void setWfProductId(String wfProductId) {
		this.wfProductId = wfProductId;
	}

	public String getCpExtension() {
		return cpExtension;
	}

	public void setCpExtension(String cpExtension) {
		this.cpExtension = cpExtension;
	}

	public String getWfOrderID() {
		return wfOrderID;
	}

	public void setWfOrderID(String wfOrderID) {
		this.wfOrderID = wfOrderID;
	}

	public String getPaySdk() {
		return paySdk;
	}

	public void setPaySdk(String paySdk) {
		this.paySdk = paySdk;
	}

	@Override
	public String toString() {
		return "WFPayParams{cpOrderID=" + cpOrderID + ", cpPrice=" + cpPrice + ", cpProductName=" + cpProductName
				+ ", wfProductId=" + wfProductId + ", cpExtension=" + cpExtension + ", wfOrderID=" + wfOrderID
				+ ", paySdk=" + paySdk + "}";
	}
}
