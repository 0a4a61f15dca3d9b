/*
 * Returns a files directory under CommonUtil's root path; both branches of the SD card check give
 * the same path.
 */
package com.garteno.niustock.brirovo.util.cache;

public class FileManager {

	
	public static String getSaveFilePath(){
		if(CommonUtil.hasSDCard()){
			return CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		}else{
			return CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		}
	}
}
