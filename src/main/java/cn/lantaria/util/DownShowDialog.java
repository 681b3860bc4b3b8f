/*
 * Holds two separate helpers. The first is a bottom-anchored choice dialog with two options
 * handled by the caller and a cancel row. The second is an image pipeline: getImage decodes a file
 * at reduced size, compressImage recompresses it as JPEG to about 200 KB, and savephoto stores it
 * as PNG in a fixed external-storage folder. getImage returns the saved path or an empty string.
 * The dialog and its views live in static fields, so only the latest dialog is referenced.
 */
package cn.lantaria.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("InlinedApi")
public class DownShowDialog {

	private static AlertDialog dlg;
	private static TextView uploadimg_camera;
	private static TextView uploadimg_localimg;
	private static TextView uploadimg_cancel;
	/**
	 * Ends with a slash, so savephoto appends the file name directly.
	 */
	private static final String IMGURL = Environment.getExternalStorageDirectory()+"/lantaria/suolue/";
	
	/**
	 * Both option rows share the caller's listener, which can tell them apart by view id. The
	 * cancel row closes the dialog itself.
	 */
	public static AlertDialog showDialog(Context mContext, View.OnClickListener itemsonlick,String text1,String text2) {

		dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.item_client_update);
		window.setGravity(Gravity.BOTTOM);

		uploadimg_camera = (TextView) window.findViewById(R.id.client_update);
		uploadimg_camera.setText(text1);
		uploadimg_localimg = (TextView) window.findViewById(R.id.client_del);
		uploadimg_localimg.setText(text2);
		uploadimg_cancel = (TextView) window.findViewById(R.id.client_cancel);
		uploadimg_camera.setOnClickListener(itemsonlick);
		uploadimg_localimg.setOnClickListener(itemsonlick);
		uploadimg_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancels whatever dialog dlg holds at click time, which is the most recently
				// created one.
				dlg.cancel();
			}
		});

		return dlg;
	}
	
	/** 
	 * 按比例缩小并压缩图片，再保存到本地
	 * @param srcPath 原图路径
	 * @param photoname 保存的文件名
	 * @return 保存后的图片路径
	 */  
	public static String getImage(String srcPath,String photoname){  
	    BitmapFactory.Options newOpts = new BitmapFactory.Options();  
	    //开始读入图片，此时把options.inJustDecodeBounds 设回true了  
	    newOpts.inJustDecodeBounds = true;  
	    Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空  
	      
	    newOpts.inJustDecodeBounds = false;  
	    int w = newOpts.outWidth;  
	    int h = newOpts.outHeight;  
	    //现在主流手机比较多是800*480分辨率，所以高和宽我们设置为  
	    float hh = 480f;//这里设置高度为480f  
	    float ww = 800f;//这里设置宽度为800f
	    //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
	    int be = 1;//be=1表示不缩放  
	    // w and h are the source size, so the longer side sets the scale. A 1920-high portrait
	    // photo gives be = 1920 / 480 = 4.
	    if (w >= h && w >=ww) {//如果宽度大的话根据宽度固定大小缩放  
	        // Landscape case: a 4000 by 3000 photo gives be = 4000 / 800 = 5. An image under both
	        // limits, such as 600 by 400, fails both tests and keeps be = 1.
	        be = (int) (newOpts.outWidth / ww);  
	    } else if (w <= h && h >=hh) {//如果高度高的话根据高度固定大小缩放  
	        be = (int) (newOpts.outHeight / hh);  
	    }  
	    if (be <= 0)  be = 1;  
	    // Android's decoder rounds inSampleSize down to a power of two, so a be of 5 decodes at a
	    // quarter of each side.
	    newOpts.inSampleSize = be;//设置缩放比例  
	    //重新读入图片，注意这次要把options.inJustDecodeBounds 设为false哦  
	    bitmap=BitmapFactory.decodeFile(srcPath,newOpts);  
	      
	    String urlimg ="";
	    if (bitmap == null) {
	        return urlimg;
	    }
	    bitmap = compressImage(bitmap);  
        urlimg = savephoto(bitmap,photoname);
	    return urlimg;
	}
	
	/** 
	 * 降低JPEG质量，直到图片不大于200kb
	 * @param image 原图
	 * @return 压缩后的图片
	 */  
	public static  Bitmap compressImage(Bitmap image) {  
	  
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        // The first pass uses quality 100. Each retry lowers quality by 10 starting from 70,
	        // because options is decremented before use.
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	        int options = 80;  
	        // Sizes are whole kilobytes by integer division, so up to 205823 bytes counts as 200
	        // and ends the loop.
	        while ( baos.toByteArray().length / 1024>200) { //循环判断如果压缩后图片是否大于200kb,大于继续压缩         
	            baos.reset();//重置baos即清空baos  
	            options -= 10;//每次都减少10  
	            // Once quality would drop below 10 it is pinned at 10 for one last pass and the
	            // loop ends, so the result can still exceed 200 KB.
	            if (options < 10) {//如果图片的质量小于10，则将图片的质量压缩到最小值 
	            	options = 10;
	            	image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
	            	break;
	            }
	            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
	        }  
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
	        Bitmap bitmap = null;  
	        if(isBm!=null){  
	            try {  
	                // The decoded bitmap carries the JPEG quality loss. If decoding throws, null
	                // is returned.
	                bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片          
	            } catch (Exception e) {  
	                bitmap=null;  
	            }
	        } 
	        return bitmap;  
	    }  
	
	
	/** 
	 * 以PNG格式保存图片，文件已存在时不再写入
	 * @param bitmap 要保存的图片
	 * @param photoname 文件名
	 * @return 图片路径，写入后文件不存在时为空串
	 */  
	public static String savephoto(Bitmap bitmap,String photoname){  
	    //保存图片到SD卡 
	    String imgpath = "";
	    FileOutputStream out=null;
	    File file = new File(IMGURL);  
	    if(!file.exists()){  
	        file.mkdirs();  
	    }
	    imgpath = IMGURL+photoname;
	    try {  
	        File isexists = new File(imgpath);
			// Repeat calls with one name keep the first image.
			if(isexists.exists()){
				return imgpath;
			}
	        try {
	            out = new FileOutputStream(imgpath);
	            // PNG is lossless, so the quality argument 100 has no effect. The file holds the
	            // JPEG-degraded pixels in PNG form.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } finally {  
	           try {
	        	   out.flush();
	        	   out.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	        }
	    } catch (Exception e) {
	        return "";
	    }
	    try {
			File cf = new File(imgpath);
			if(!cf.exists()){
				imgpath = "";
			}
		} catch (Exception e) {
		}
		return imgpath;
	}
	
}
