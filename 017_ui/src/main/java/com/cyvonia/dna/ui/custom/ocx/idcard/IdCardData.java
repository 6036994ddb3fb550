/*
 * Holds the result of one ID-card read as public mutable fields, plus three enums for read status,
 * document type and gender. Each enum constant carries a display label that `getName` returns.
 * `BasicIdCardReader.createIdCardData` builds a fresh instance per read from the client's JSON. A
 * string field is left null when its key is missing, and the photo is left null when it is absent
 * or cannot be decoded.
 */
package com.cyvonia.dna.ui.custom.ocx.idcard;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

/**
 * 身份证读取信息
 *
 */
public final class IdCardData {

	/** 读取状态 */
	public enum CardReadResult {
		/**
		 * 成功
		 */
		successed("成功"),
		/**
		 * 失败
		 */
		failed("失败");
		/**
		 * Display label shown to users, separate from the constant's Java name.
		 */
		private String info;

		CardReadResult(String info) {
			this.info = info;
		}

		/**
		 * Returns the display label given to the constructor, not `name()`.
		 */
		public String getName() {
			return info;
		}
	}

	/** 证件类型 */
	public enum IdCardType {
		/**
		 * 第一代身份证
		 */
		FirstGeneration("一代身份证"),
		/**
		 * 第二代身份证
		 */
		SecondGeneration("二代身份证"),
		/**
		 * 驾照
		 */
		DriverLicense("驾照"),
		/**
		 * 护照
		 */
		Passport("护照"),
		/**
		 * 其它
		 */
		Other("其它");
		private String info;

		IdCardType(String info) {
			this.info = info;
		}

		/**
		 * Returns the display label, so the UI text stays separate from the constant identifier.
		 */
		public String getName() {
			return info;
		}
	}

	/** 性别 */
	public enum GenderType {
		/**
		 * 未知
		 */
		unknown("未知"),
		/**
		 * 男
		 */
		male("男"),
		/**
		 * 女
		 */
		female("女");
		private String gender;

		GenderType(String gender) {
			this.gender = gender;
		}

		/**
		 * Returns the display label; `unknown` is what the reader assigns for any gender code
		 * other than 1 or 2.
		 */
		public String getName() {
			return gender;
		}
	}

	/**
	 * 读卡反馈信息
	 */
	public String cardReadFeedbackInfo;
	/**
	 * 读卡结果
	 */
	public CardReadResult cardReadResult;
	/**
	 * 读卡出错原因
	 */
	public String cardReadErrorInfo;
	/**
	 * 证件类型
	 */
	public IdCardType idCardType;
	/**
	 * 姓名
	 */
	public String customName;
	/**
	 * 证件号码
	 */
	public String customNumber;
	/**
	 * 性别
	 */
	public GenderType gender;
	/**
	 * 民族
	 */
	public String nationality;
	/**
	 * 生日
	 */
	public String birthday;
	/**
	 * 住址
	 */
	public String address;
	/**
	 * 照片
	 */
	public ImageDescriptor image;
}
