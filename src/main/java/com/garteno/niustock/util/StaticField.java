/*
 * Opening and closing markers for highlighted text; both are "#".
 */
package com.garteno.niustock.util;

public class StaticField {
   /**
    * "#"高亮
    * **/
    public  final static String START_HIGHT_STRING="#";
    public  final static String END_HIGHT_STRING="#";
}
