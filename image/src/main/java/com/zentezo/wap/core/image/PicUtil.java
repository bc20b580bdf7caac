/*
 * Produces a resized copy of an image at a target width, keeping the aspect ratio, and returns the
 * path the caller should use. resizeImage checks the source, creates the destination and temp
 * directories, and calls createDestFile only when the destination does not yet exist.
 * createDestFile reads the source through ImageUtils to get its size, then passes the conversion
 * to PngTool, GifTool or JpgTool based on the source extension. Paths are split on "/" only.
 */
package com.zentezo.wap.core.image;

import com.bruce.image.GifTool;
import com.bruce.image.JpgTool;
import com.bruce.image.PngTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;

public class PicUtil{
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public String resizeImage(String srcFile,String destFile,int width) throws Exception{
		// Starting from the destination's existence means an already generated file is returned as
		// is, without being regenerated.
		boolean flag = checkFile(destFile);
		System.out.println("【需要裁剪的参数：】"+ "srcFile="+srcFile+";destFile="+destFile+";width="+width);
	//原始文件存放的目录
	String orgDir = srcFile.substring(0,srcFile.lastIndexOf("/"));
	//临时文件存放的目录
	int index = destFile.lastIndexOf("/");
	// Both paths need a "/"; without one, lastIndexOf gives -1 and substring throws.
	String destDir = destFile.substring(0,index);
	String tempDir = destDir +"/temp";
	// A width of zero or less falls back to 176.
	int iWidth  = 176;
	if(width > 0){
		iWidth  = width;
	}
	//检查源文件是否存在，存放目的文件的目录是否存在
	if(checkFile(srcFile) && checkDir(destDir) && checkDir(tempDir) && !checkFile(destFile))
			flag = createDestFile(srcFile,tempDir,iWidth ,destFile);
    //返回原始文件或裁剪生成的文件路径
	    if(flag){
	    	// Without a generated or existing destination, for example when the source is missing,
	    	// the source path is returned instead.
	    	return destFile;
	    }
	    else {
	    	return srcFile;
	    }
	}
	    private String getFileName(String strPicURL){
	        int index = strPicURL.lastIndexOf("/");
	        // The result keeps the leading "/": "/a/b.jpg" gives "/b", and a name with no "."
	        // after the last "/" makes substring throw.
	        String strFileName = strPicURL.substring(index);
	        index = strFileName.lastIndexOf(".");
	        strFileName = strFileName.substring(0,index);
	        return strFileName;
	      }

	    /**
	     * 检查目录是否存在，不存在则创建一个目录
	     *@param strDir String
	     * @return boolean
	     */
	    private boolean checkDir(String strDir){
	      boolean flag = true;
	      try {
	        File destDir = new File(strDir);
	        // mkdir creates only the last level, so flag is false when the parent is missing.
	        if (!destDir.exists())
	        	flag = destDir.mkdir();

	        }
	        catch (Exception e) {		        	
	        	// Any exception, for example from a security check, reports the directory as
	        	// unavailable.
	        	flag = false;
	        	e.printStackTrace();
	        }

	        return flag;
	      }
	    /**
	     * 检查文件是否存在
	     * @param strFile String
	     * @return boolean
	     */
	    private boolean checkFile(String strFile){
	      File destFile = null;
	      boolean flag = false;
	      try {
	        destFile = new File(strFile);
	        if (destFile.exists())
	        	flag = true;

	        }
	        catch (Exception e) {

	        	// Errors are printed and reported as "not existing".
	        	e.printStackTrace();
	        }

	        return flag;
	      }

	    /**
	     * 创建目的文件
	     * @param strSourceURL String
	     * @param strTempDir String
	     * @param iWidth int
	     * @param strFile  String
	     * @return boolean
	     * @throws Exception
	     */
        public boolean createDestFile(String strSourceURL,String strTempDir,int iWidth,String strFile) throws Exception{
        	// flag is never changed, so the method returns true whenever the tool call does not
        	// throw.
        	boolean flag = true;
    		BufferedImage img = null;
    		boolean isOK = false;
            try {
            	img = ImageUtils.read(strSourceURL,strTempDir);
            	isOK = true;
            }catch(Exception ex) {
            	System.out.println("读取图片出现异常");
            	ex.printStackTrace();
            }
            // 500 is the fallback height used when the source could not be read for its
            // dimensions.
            int height = 500;
            if(isOK){
              // Keeps the aspect ratio: an 800 by 600 source at width 250 gives 600*250/800 = 187
              // after integer division.
              height = getHeight(img.getWidth(),img.getHeight(),iWidth);
            }
            // substringAfterLast returns "" when there is no dot, so such files, like any
            // extension other than png or gif, go to JpgTool.
            String type = StringUtils.substringAfterLast(strSourceURL, ".");
            if("png".equalsIgnoreCase(type)){
            	// The same 200000 value is passed to each of the three tools.
            	PngTool.transferImage(strSourceURL, strFile, iWidth, height, 200*1000);
            }else if("gif".equalsIgnoreCase(type)){
            	GifTool.transferImage(strSourceURL, strFile, iWidth, height, 200*1000);
            }else{
            	JpgTool.transferImage(strSourceURL, strFile, iWidth, height, 200*1000);
            }
            return flag;
        }

        private int getHeight(int width, int height, int currentWidth) {
	          //计算生成图片的高
	          int currentHeight = height * currentWidth / width;
	          return  currentHeight;
	        }
	        /**
	         * Sample run resizing one file to width 250; errors are only printed.
	         */
	        public static void main(String args[]){
	        	try{
	        		PicUtil picUtil = new PicUtil();
	        		picUtil.resizeImage("D:/a/xin.jpg", "D:/a/xin2.jpg", 250);
	        	}catch(Exception ex){
	        		ex.printStackTrace();
	        	}
	        	
	        }
}
