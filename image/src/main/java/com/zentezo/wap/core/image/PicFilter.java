/*
 * Accepts a name that contains both the picture name and the extension anywhere as substrings, so
 * for "xin" and ".jpg", "xin2.jpg.bak" passes.
 */
package com.zentezo.wap.core.image;

import java.io.File;
import java.io.FilenameFilter;

class PicFilter implements FilenameFilter {
  String picname="";
  String ext="";

  public PicFilter(String picname,String ext){
    this.picname = picname;
    this.ext = ext;
  }

  public boolean accept(File dir, String name) {
    if(name.indexOf(this.picname) != -1 && name.indexOf(this.ext) != -1){
      return true;
    }else{
      return false;
    }
  }
}
