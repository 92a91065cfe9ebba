/*
 * Runs the task report screen. The user writes text, attaches a photo from the camera or the
 * gallery, picks a customer, and submits all three. Touches on the photo and submit views start
 * the camera or open a confirm dialog. The results come back through onActivityResult, which
 * shrinks each image and stores its path in imagePath. The confirm dialog then packs the text,
 * imagePath and the customer name into a ReportLocationRequestTask. A background HandlerThread is
 * started in onCreate for the ReportHandler, and its looper is quit in onDestroy.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RenWusbActivity extends Activity implements View.OnClickListener,View.OnTouchListener,ViewSwitcher.ViewFactory{
	private Button wdbgButton;
	private Button submitButton;
	private ImageView photoView;
	EditText contentEdit;
	private EditText nameEdit;
    TextView countText;
    /**
     * Starting value shown by countText as the remaining character count; this class only sets it
     * and shows it here.
     */
    int remainingCount=100;
    static int thumbDivisor=300;// 图片缩放比例
    private LinearLayout gnycLayout;
    private Button deleteButton;
    /*手机屏幕的宽和高*/
    private int screenWidth;
    private int screenHeight; 
    private LinearLayout renwuLayout; // 内容布局
    private InputMethodManager inputManager;  
    ScrollView scrollView; // 滚动布局
    
    /*Handler*/
    ReportHandler reportHandler;
    
    
    
    PopupWindow  popupWindow;

    AlertDialog dialog;
    
    /**
     * Path sent with the report. After a gallery pick it is the picked file. After a camera shot
     * it is replaced by the smaller JPEG copy written by saveImage.
     */
    String imagePath="";
    com.amap.api.location.LocationManagerProxy locationHelper;
    com.amap.api.maps.j mapHelper;
    /*照片相关参数*/
    static int pickRequestCode=1;
    static int captureRequestCode=2;
    private Bitmap sourceBitmap;
    private Bitmap scaledBitmap;
    String imageDir=Environment.getExternalStorageDirectory().getPath()+"/ezhangkong/image";
    /*拍摄照片保存地址*/
    public String capturePath="";
    /**
     * Each entry is cast to String and becomes one item of the context menu.
     */
    List customerList=new ArrayList();
    String pendingName="";
    /**
     * Bounding box, in pixels, that camera shots are scaled down to fit when keepRatio is true.
     */
    private int maxWidth=1024;//拍摄照片宽度
    private int maxHeight=1024;//拍摄照片高度
    private boolean keepRatio=true;
    private int pendingStatus=0;
    String tagValue="0";
    /**
     * onActivityResult declares locals with these same names, so these fields keep their 1.0f
     * starting value.
     */
    private float widthRatio=1.0f;
    private float heightRatio=1.0f;
    /*对bitmap进行采样压缩：避免多媒体模块图片采样溢出*/
    private Bitmap decodeSampled(Bitmap bitmap) 
    {
    	// Re-encodes the bitmap as JPEG at quality 50. It then decodes it with a power-of-down
    	// sample size and passes the result to compressToLimit.
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
    	if(out.toByteArray().length/1024>1024)
    	{
    		out.reset();
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
    	}
    	// First pass reads only the dimensions (inJustDecodeBounds) so the sample size can be
    	// picked without allocating pixels.
    	ByteArrayInputStream in=new ByteArrayInputStream(out.toByteArray());
    	BitmapFactory.Options options = new BitmapFactory.Options();
 
    	/* 不返回图片内容返回图片宽高，这里得到的值是上边的宽高 */
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeStream(in, null, options);
    	
    	int outHeight=options.outHeight;
    	int outWidth=options.outWidth;
 
  
    	options.inJustDecodeBounds = false;
    	int sampleSize = (int) ((float) options.outHeight / (float) 200);
    	// Landscape wider than 480 is divided by 480, portrait taller than 800 by 800, and all
    	// else by height over 200. For example, 1000x600 gives 1000/480 = 2, and 600x1600 gives
    	// 1600/800 = 2.
    	if(outWidth>outHeight&&outWidth>480)
		{
    		sampleSize = (int) ((float) options.outWidth / (float) 480);
		}
		else if(outWidth<outHeight&&outHeight>800)
		{
			sampleSize = (int) ((float) options.outHeight / (float) 800);
		}
		else
		{
			sampleSize = (int) ((float) options.outHeight / (float) 200);
		}
    	// Integer division can give 0 for small images, such as a height of 150, so the sample
    	// size is clamped to at least 1.
    	options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
    	// The first decode consumed the stream, so a fresh stream over the same bytes is needed
    	// for the real decode.
    	in=new ByteArrayInputStream(out.toByteArray());
    	Bitmap bitmap2=BitmapFactory.decodeStream(in, null, options);
    	return compressToLimit(bitmap2);
    }
    
    /**
     * Deletes a single file, or, for a directory, every file inside it and inside its
     * subdirectories. The directories themselves stay in place. It returns true whatever the
     * individual deletes report.
     */
    public static boolean deleteRecursive(String strPath) {
	    File file = new File(strPath);
	    if (!file.isDirectory()) {     // 检查是否是文件
	        file.delete();     // 删除文件
	    } else if (file.isDirectory()){ // 检查是否是目录
	        String fileKey[] = file.list(); // 取得目录下的所有子文件和目录名
	        int varCount = fileKey.length;
	        for (int i = 0; i < varCount; i++) {
	            File fileDelete= new File(strPath + "/" + fileKey[i]);
	            if (!fileDelete.isDirectory())  // 判断是文件还是目录
	            {
	                fileDelete.delete();        // 删除文件
	            } else if (fileDelete.isDirectory()) {
	                deleteRecursive(strPath + "/" + fileKey[i]); // 递归调用目录方法 根据目录名
	            }
	        }
	    }
	    return true;
	}

      /*特定压缩比质量压缩图片*/
      private Bitmap compressToLimit(Bitmap bitmap) 
      { 
    	  // Lowers JPEG quality until the encoded size is at most 200 KB, then decodes those bytes
    	  // back into a Bitmap.
    	  int maxSize = 200;
    	   ByteArrayOutputStream out = new ByteArrayOutputStream(); 
    	   bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); 
    	   int quality = 100; 
    	   // Quality runs 100, 100, 90, 80 and on. The first pass inside the loop repeats quality
    	   // 100 because the decrement comes after each compress.
    	   while( out.toByteArray().length / 1024>maxSize) { 
    	      out.reset();
    	      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out); 
    	      quality -= 10; 
    	   } 
    	   ByteArrayInputStream in=new ByteArrayInputStream(out.toByteArray());
    	   return BitmapFactory.decodeStream(in, null, null); 
      }
      /*特定尺寸图片压缩*/
	  public Bitmap scaleBitmap(Bitmap origin, double targetWidth,double targetHeight,int flag) {
	        // Scales origin to targetWidth by targetHeight. With flag 0 the whole image is used.
	        // With any other flag only a top-left square whose side is the shorter edge is kept.
	        // The result is then run through decodeSampled.
	        int width = origin.getWidth();
	        int height = origin.getHeight();
	        Matrix matrix = new Matrix(); 
	        // Scale factors come from the full size even when cropping. For example, 2000x1000
	        // with a target of 1000x500 and flag 1 crops 1000x1000 and scales by 0.5, giving
	        // 500x500.
	        matrix.postScale((float)targetWidth/width,(float)targetHeight/height);
	        Bitmap newBM=null;
	        if(flag==0)
	        	newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	        else
	        {
	        	if(width>height)
	        	{
	        		newBM = Bitmap.createBitmap(origin, 0, 0, height,height, matrix, true);
	        	}
	        	else
	        	{
	        		newBM = Bitmap.createBitmap(origin, 0, 0, width,width, matrix, true);
	        	}
	        }
	        
	        /*对其进行质量压缩和尺寸长宽压缩*/
	        newBM=decodeSampled(newBM);
	        // The returned bitmap has already been sampled and compressed to at most 200 KB by
	        // decodeSampled.
	        return newBM;
	    }
	  /*保存图片*/
	  public String saveImage(byte data[])
	  {
		  String path="";
		  File file = null;
		  // The directory and file are created only when external storage is mounted.
		  if (Environment.getExternalStorageState().equals(    
      	        Environment.MEDIA_MOUNTED)) 
		  { 
      	    path = Environment.getExternalStorageDirectory()  
      	      .getPath()+"/ezhangkong/image";
      	    File path1 = new File(path); 
      	   if (!path1.exists()) {  
      	       path1.mkdirs();  
      	     }  
      	   	    // File names are the current time in milliseconds, so two saves in the same
      	   	    // millisecond share one name.
      	   	    file = new File(path + "/"+System.currentTimeMillis()+".jpg"); 
      	    try {  
      	      file.createNewFile();
      	      FileOutputStream out = new FileOutputStream(file);
	       		 out.write(data);
	       		 out.close(); 
      	     }
      	   catch (Exception el) 
      	   { 
      		   el.printStackTrace(); 
      	    } 
      	  }
		  // The path is returned even if the write threw, because the exception is only printed.
		  path=file.getPath();
		  return path;
	  }
	/**
	 * Registers the activity in ApplactionBase.activityList, builds the UI, starts the report
	 * handler thread and records the screen size.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*添加activity到列表*/
		ApplactionBase.activityList.add(this);
		// requestWindowFeature has to run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_renwu1);
		// The thread must be started before getLooper, which otherwise returns null. onDestroy
		// quits this looper.
		HandlerThread handlerThread = new HandlerThread("RenWusbThread");
		handlerThread.start();
		reportHandler=new ReportHandler(this, handlerThread.getLooper());
		bindViews();
		inputManager =(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		scrollView=(ScrollView) findViewById(R.id.scroll);
		renwuLayout=(LinearLayout) findViewById(R.id.renwu_linear);
		/*获取屏幕尺寸*/
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);   
		screenWidth = metric.widthPixels; // 屏幕宽度   
		// 80 pixels are taken off the reported height before it is stored.
		screenHeight = metric.heightPixels-80;  // 屏幕高度-80
		
	}
	@Override
	protected void onDestroy() {
		reportHandler.getLooper().quit();
		super.onDestroy();
	}
	/*绑定控件*/
	public  void bindViews()
	{
		// Looks up the views and attaches listeners. The photo and submit views get touch
		// listeners rather than click listeners, so onTouch drives their actions.
		wdbgButton=(Button) findViewById(R.id.wdbg);
		wdbgButton.setOnClickListener(this);
	    countText=(TextView)findViewById(R.id.hasnum);
	    countText.setText("字数剩余"+remainingCount);
	    contentEdit=(EditText) findViewById(R.id.renwu_lr);
	    contentEdit.setOnFocusChangeListener(new ScrollFocusListener(this));
	    contentEdit.addTextChangedListener(new WordLimitWatcher(this));
	    photoView=(ImageView) findViewById(R.id.renwu_an);
	    photoView.setOnTouchListener(this);
	    submitButton=(Button) findViewById(R.id.renwu_tijiao);
	    submitButton.setOnTouchListener(this);

	    gnycLayout=(LinearLayout) findViewById(R.id.gnyc);
	    nameEdit=(EditText) findViewById(R.id.name);
	    nameEdit.setOnFocusChangeListener(new HintClearFocusListener(this));
	    deleteButton=(Button) findViewById(R.id.delete);
	    deleteButton.setOnClickListener(this);
	}

	/**
	 * Builds a confirm dialog. Confirming hands a prepared ReportLocationRequestTask to
	 * ReportClickListener, and cancelling goes to ReportCancelToastListener.
	 */
	public void showSubmitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请确认是否进行上报操作？");
		String lr=contentEdit.getText().toString();
		String cusName=nameEdit.getText().toString();
		// Text, image path and customer name are read when the dialog opens, so edits made while
		// it is showing are not included.
		ReportLocationRequestTask getLocationTask=new ReportLocationRequestTask(this, lr, imagePath,cusName);
		builder.setPositiveButton("确认", new ReportClickListener(this,getLocationTask))
				.setNegativeButton("取消", new ReportCancelToastListener(this)).create().show();
	}
	/**
	 * ViewSwitcher.ViewFactory callback: each child is a full-size ImageView on black that scales
	 * its image to fit.
	 */
	@Override
	public View makeView() {
		ImageView iv = new ImageView(this);
        iv.setBackgroundColor(Color.BLACK);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return iv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*选择照片*/
		double currentRatio;
		if(requestCode==pickRequestCode&&resultCode==RESULT_OK)
		{
		   	Uri selectedImage = data.getData();
	        //通过本体URi选择照片
	        String[] filePathColumn = {MediaStore.Images.Media.DATA};
	        // Resolves the content URI to a file path through the MediaStore DATA column. When the
	        // query yields no cursor, the URI's own path is used.
	        Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	        if (cursor != null){
	            cursor.moveToFirst();
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            imagePath = cursor.getString(columnIndex);
	            sourceBitmap =BitmapFactory.decodeFile(imagePath);//依据路径获取到图片
	            // The target is the size divided by 300 with integer division. For example,
	            // 3000x2400 becomes a 10x8 thumbnail, which decodeSampled then samples at 1.
	            scaledBitmap=scaleBitmap(sourceBitmap, sourceBitmap.getWidth()/thumbDivisor, sourceBitmap.getHeight()/thumbDivisor,0);
	            sourceBitmap.recycle();
	            cursor.close();  
	        }else{
	        	imagePath=selectedImage.getPath();
	        	sourceBitmap =BitmapFactory.decodeFile(imagePath);//依据路径获取到图片
	            scaledBitmap=scaleBitmap(sourceBitmap, sourceBitmap.getWidth()/thumbDivisor, sourceBitmap.getHeight()/thumbDivisor,0);
	            sourceBitmap.recycle();
	        }
	        photoView.setImageBitmap(scaledBitmap); 
		}
        else if(resultCode==RESULT_OK)//拍照
        {
        	// Scales the shot into the 1024x1024 box, saves a quality-50 JPEG copy and shows a
        	// square-cropped preview.
        	ByteArrayOutputStream tmpBM;
        	imagePath=capturePath;
            sourceBitmap =BitmapFactory.decodeFile(imagePath);
            if(keepRatio)
            {
            	// Each ratio gets 0.1 added and the larger one wins. For example, 4096x3072 gives
            	// 4.1 and 3.1, so 4.1, and the target is about 999x749.
            	double widthRatio=(double)sourceBitmap.getWidth()/(double)maxWidth+0.1;
                double heightRatio=(double)sourceBitmap.getHeight()/(double)maxHeight+0.1;
                if(widthRatio>heightRatio)
                {
                	currentRatio=widthRatio;
                }
                else
                {
                	currentRatio=heightRatio;
                }
            }
            else
            {
            	currentRatio=1.0;
            }
            scaledBitmap=scaleBitmap(sourceBitmap, sourceBitmap.getWidth()/currentRatio, sourceBitmap.getHeight()/currentRatio,0);
            tmpBM=new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, tmpBM);
  		    // imagePath now points to the compressed copy, not the full-size file the camera
  		    // wrote.
  		    imagePath=saveImage(tmpBM.toByteArray());
            // The same source is scaled again with flag 1 to make the square preview, so the
            // recycle below has to wait until after this call.
            scaledBitmap=scaleBitmap(sourceBitmap, sourceBitmap.getWidth()/currentRatio, sourceBitmap.getHeight()/currentRatio,1);
            sourceBitmap.recycle();
            photoView.setImageBitmap(scaledBitmap);
        }
		/*获取客户信息*/
		if(requestCode==0&&resultCode==0)
		{
			// Request code 0 with result 0 is read as a chosen customer from the extras "customer"
			// and "tag". The name field is then locked so it cannot be edited.
			Bundle bundle = data.getExtras(); 
			String cusName=bundle.getString("customer");
			tagValue=bundle.getString("tag");
			nameEdit.setText(cusName);
			nameEdit.setEnabled(false);
		}
		// Result 1 from the customer picker clears the name.
		if(requestCode==0&&resultCode==1)
		{
			nameEdit.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.wdbg:
			Intent intent0=new Intent(RenWusbActivity.this, WdbgActivity.class);
			startActivity(intent0);
			finish();
			break;
		case R.id.delete:
			Intent intent6=new Intent(RenWusbActivity.this, CustomerActivity.class);
			startActivityForResult(intent6, 0);
			break;
		case R.id.title_back:
			finish();
			break;
		}	
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,  
            ContextMenu.ContextMenuInfo menuInfo) {  
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("请选择当前位置");  
        String name="";
        for(int i=0; i <customerList.size(); i++)
        {
           	name=(String) customerList.get(i);
           	menu.add(20, i, 0, name);
        }
        /*添加退出项*/
        menu.add(19, 2000, 0, "退出"); 
        /*分组可选*/
        menu.setGroupCheckable(20, true, true);
    }  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 opens ChaKanActivity and id 2 calls AppConfig.app.requestExit in
		// onMenuItemSelected.
		menu.add(1,1, 1, "状态消息");
		menu.add(2,2, 2, "退出软件");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item.getItemId()==1)
        {
          Intent intent1=new Intent(RenWusbActivity.this,ChaKanActivity.class);
          startActivity(intent1);                
        }           
        else if(item.getItemId()==2)
        {
        	 AppConfig.app.requestExit();
        }
        else
        {
        	item.getItemId();
        }
		return super.onMenuItemSelected(featureId, item);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press, only the pressed background is swapped. The actions run on release.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
	 		switch(v.getId())
	 		{
	 		case R.id.renwu_tijiao:
               	v.setBackgroundResource(R.drawable.renwu_tijiao_dj);
				break;
	 		case R.id.renwu_an:
	 			v.setBackgroundResource(R.drawable.paizhao);
	 			break;
	 		case R.id.renwu_paizhao:
	 			v.setBackgroundResource(R.drawable.qx);
	 			break;
	 		case R.id.renwu_xiangcei:
	 			v.setBackgroundResource(R.drawable.qx);
	 			break;
	 		case R.id.renwu_quxiao:
	 			v.setBackgroundResource(R.drawable.qx);
	 			break;
	 		}
		}
    	else if(event.getAction()==MotionEvent.ACTION_UP)
    	{
    		// On release, the normal background is restored and the action runs: submit opens the
    		// confirm dialog, the photo view starts the camera, and the other ids handle the
    		// popup.
    		switch(v.getId())
	 		{
	 		case R.id.renwu_tijiao:
               	v.setBackgroundResource(R.drawable.renwu_tijiao);
               	showSubmitDialog();
				break;
	 		case R.id.renwu_an:
	 			v.setBackgroundResource(R.drawable.rwsb_add);
	 			//存储拍照图片
	 			 Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 // Makes sure the image directory exists before the camera is asked to write into
                 // it.
                 new File(imageDir).mkdirs();
                 capturePath=imageDir+"/"+System.currentTimeMillis()+".jpg";
                 Uri capture_uri=Uri.fromFile(new File(capturePath));
                 camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, capture_uri);
                 startActivityForResult(camera_intent, RenWusbActivity.captureRequestCode);
	 			break;
	 		case R.id.renwu_paizhao:
	 			v.setBackgroundResource(R.drawable.pz);
	 			try 
                {
	                // Empties the image directory before a new shot. deleteRecursive always
	                // returns true, so the mkdirs check always runs.
	                if(deleteRecursive(imageDir))
	                {
	                	File albumFolder = new File(imageDir);
	                 	if(!albumFolder.exists())
	                 	{
	                 		albumFolder.mkdirs();
	                 	}
	                }
	                Intent camera_intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                capturePath=imageDir+"/"+System.currentTimeMillis()+".jpg";
		            Uri capture_uri1=Uri.fromFile(new File(capturePath));
	                camera_intent1.putExtra(MediaStore.EXTRA_OUTPUT, capture_uri1);
	                startActivityForResult(camera_intent1, RenWusbActivity.captureRequestCode);
                 }
                 catch(Exception ex)
                 {
                         ex.printStackTrace();
                 }
                 // Each popup action dismisses and clears popupWindow afterwards, so a later
                 // action sees null.
                 if(popupWindow!=null){
             		popupWindow.dismiss();
	        	    popupWindow = null;
             	}
	 			break;
	 		case R.id.renwu_xiangcei:
	 			v.setBackgroundResource(R.drawable.pz);
	 			// Opens any app that can return an image. Its result arrives under
	 			// pickRequestCode.
	 			Intent pick_intent = new Intent(Intent.ACTION_GET_CONTENT);
		        pick_intent.setType("image/*");
		        startActivityForResult(pick_intent, RenWusbActivity.pickRequestCode);
		        if(popupWindow!=null){
	        		popupWindow.dismiss();
		        	popupWindow = null;
	        	}
	 			break;
	 		case R.id.renwu_quxiao:
	 			v.setBackgroundResource(R.drawable.pz);
	 			if(popupWindow!=null){
	        		popupWindow.dismiss();
		        	popupWindow = null;
	        	}
	 			break;
	 		}
    	}
		// Returns true to consume every event, so other listeners on these views do not receive
		// it.
		return true;
	}
}
