/*
 * Builds AMap markers and polylines for vehicles, annotation points, track playback points, stop
 * points and photos, and moves the map camera. Each marker is made the same way: a drawable is
 * looked up by name, scaled by convertDrawable2BitmapByCanvas, put into an inflated item layout,
 * and snapshotted with BitmapDescriptorFactory.fromView. State is shared through static fields:
 * vehicle markers and annotation markers are each kept in a map keyed by id as a string, track
 * markers go into a list, and the last track line is held in trackPolyline. getMarkersIdAndType
 * resolves a tapped marker through the two maps, and clearTrack and markersDestroy remove what was
 * stored. setGpsMobileService must run first, because the add methods read resources and the
 * inflater from the Activity it stores.
 */
package cn.lantaria.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.DateUtil;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图上的图标对象操作类
 * 目前只包括车显示类：Vehicle对象
 * 
**/

public class MarkerShowOnmap {
    /**
     * Set by addTrackVhcMarker to the newest marker it adds whose type is not 1 or 2.
     */
    public static Marker marker_static=null;
    public static boolean isTrack_static=false;
    //用来保存地图上的车Markers
	public static Map<String,Marker>mapVhcMarkers_map=new HashMap<String,Marker>();
	/**
	 * Annotation markers keyed by String.valueOf(MapMarker id). The list form of
	 * addMarkerForMarker swaps in an empty map before it fills it; the single form adds to
	 * whatever map is current.
	 */
	public static Map<String,Marker>mapMkMarkers_MK=new HashMap<String,Marker>();
	private static AMap aMap_static;
	/**
	 * Track and stop markers added by addTrackVhcMarker and addTrackStopVhcMarker; clearTrack
	 * removes each one from the map and then swaps in a new list.
	 */
	public static List<Marker>mapTrackMarkers=new ArrayList<Marker>();
	/**
	 * Line last drawn by addMapPolyline or addMapPolylines; addMapPolylines and clearTrack call
	 * remove on it.
	 */
	public static Polyline trackPolyline=null;
	/**
	 * Source of Resources, strings and the LayoutInflater for every add method; stays null until
	 * setGpsMobileService runs.
	 */
	private static Activity lantaria_monitor;
	//最后停留
	public static Vehicle vhcstop;
	public static long min=0l;

	/**
	 * addTrackVhcMarker sets this to true for type 4, and nothing in this class sets it back. The
	 * four-argument addVhcMarker has a parameter of the same name that hides this field.
	 */
	public static boolean isShowView=false;
	
	
	/**
	 * Must be called before any add method, because every one of them uses lantaria_monitor for
	 * resources and layout inflation.
	 */
	public static void setGpsMobileService(Activity _gm,AMap aMap){
		lantaria_monitor=_gm;
		aMap_static=aMap;
		

	}

	
	
	/**
	 * 在地图上添加车图标Icon。
	 * @param amap
	 * @param allVhcs  所有车辆对象
	 * 
	 **/

	public static void addVhcMarker(AMap amap,List<Vehicle>allVhcs,boolean isShowVhcName){
		Vehicle vhc;
		int count=0;
		// Each vehicle gets options built at getLatlng; a map marker is created only when the
		// count test and MapAbout.isVhcOnMapCircle both pass.
		for(int i=0;i<allVhcs.size();i++){
			// count rises before the check below, so count<50 admits only list indexes 0 to 48.
			// From index 49 on, options and views are still built but no marker is added.
			count++;
			vhc=new Vehicle();
			vhc=allVhcs.get(i);
			MarkerOptions markerOptions=new MarkerOptions();
			markerOptions.position(getLatlng(vhc));


			//根据车的当前状态（离线，报警、喇叭状态），获取对应图标、点构建图标
			String mt="gray_0";//默认灰色拖机车icon
			// If getIconState or getVhcIcon throws, the exception is swallowed and the default
			// name above is kept.
			try {
				int state=EXMapTool.getIconState(vhc);
				mt=EXMapTool.getVhcIcon(state,vhc);
			} catch (Exception e) {
			}

			// A non-zero getIcon picks the drawable set whose names carry the "a_" prefix, e.g.
			// "gray_0" becomes "a_gray_0".
			if(vhc.getIcon()!=0){mt="a_"+mt;};
			// getIdentifier resolves the name at run time and returns 0 when no drawable has it;
			// getDrawable(0) then throws Resources.NotFoundException.
			int resID_pos=lantaria_monitor.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
			Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);

			// Inflated with no parent because the view is never attached; it only serves as the
			// source for the fromView snapshot.
			View view = lantaria_monitor.getLayoutInflater().inflate(
					R.layout.item_vhc_marker, null);
			//获得车部件：状态图标、车名。并且设置图标和车名
			ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
			//放大图标
			vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,0,vhc));
			// trim is called directly, so getName must not be null.
			vhcName_v.setText(vhc.getName().trim());

			// GONE rather than INVISIBLE, so the hidden name takes no room in the snapshot.
			if(!isShowVhcName){
				vhcName_v.setVisibility(View.GONE) ;			
			}
	
			//使用View构建车Marker，
			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);

			markerOptions.icon(markerIcon);	
			// The map coordinate lands 10% across and 20% down the snapshot, not at its centre.
			markerOptions.anchor(0.1f, 0.2f);

			markerOptions.draggable(false);

			//生成地图上的Marker，加入到地图中，同时车的id和Marker对象一起加入到hashmap集合中。便于后期修改查询
			if(count<50){
				if(MapAbout.isVhcOnMapCircle(amap, vhc)){
					
					// The new marker is added before any older marker for the same vehicle is
					// removed.
					Marker aMarker=amap.addMarker(markerOptions);
					
					
					/**
					 * 关键是，如已经有相同车icon存在地图上
					 */
					//更新mapVhcMarkers_map圆圈里的icon
					List<String>list_marks_vid=new ArrayList<String >(mapVhcMarkers_map.keySet());
					List<Marker>list_marks=new ArrayList<Marker >(mapVhcMarkers_map.values());
					if(list_marks_vid.size()!=0){
						for (int j =0; j <list_marks.size(); j++) {
							Marker marker_j=list_marks.get(j);
							// Keys come from String.valueOf(getId), so they always parse back to
							// int for the id comparison.
							int vid=Integer.valueOf(list_marks_vid.get(j));
							if(vhc.getId()==vid){
								Marker marker_replace=list_marks.get(j);			
								System.out.println("包含此Marker"+marker_replace.getTitle());
								
								//现将原来的Marker删从地图中除掉
								Marker aMarker_noab=list_marks.get(j);
								aMarker_noab.remove();
								
								//再将hash集合中，该车原来的Marker删除
								mapVhcMarkers_map.remove(String.valueOf(vhc.getId()));
								break;					
							}		
						}
					}
					
					mapVhcMarkers_map.put(String.valueOf(vhc.getId()), aMarker);	
					
				}
			}
			

		}

	}
	/**
	 * 在地图上添加标注点图标。
	 * @param amap
	 * @param allMarkers  所有标注对象
	 *
	 **/
	public static void addMarkerForMarker(AMap amap,List<MapMarker>allMarkers){
		// A null or empty list returns early, so the current annotation map and its markers stay
		// as they are.
		if(allMarkers==null||allMarkers.size()==0){return;}
		MapMarker mk;
		// Markers from an earlier call stay on the map, but after this swap they can no longer be
		// reached through mapMkMarkers_MK.
		mapMkMarkers_MK=new HashMap<String,Marker>();
		for(int i=0;i<allMarkers.size();i++){
			mk=new MapMarker();
			mk=allMarkers.get(i);
			MarkerOptions markerOptions=new MarkerOptions();
			markerOptions.position(new LatLng(mk.getLat(),mk.getLng()));
			// Title and snippet supply the text for the info window.
			markerOptions.title(mk.getName());
			markerOptions.snippet(mk.getRemark());
			String mt="history_point";

			int resID_pos=lantaria_monitor.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
			Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);

			View view = lantaria_monitor.getLayoutInflater().inflate(
					R.layout.item_vhc_marker, null);
			//获得部件：状态图标、名称。并且设置图标和名称
			ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
			// Unlike vehicle icons, this drawable is used at its own size, with no bitmap scaling.
			vhcState_v.setImageDrawable(marker);
			vhcName_v.setText(mk.getName());
			//使用View构建Marker，
			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);

			markerOptions.icon(markerIcon);
			markerOptions.anchor(0.1f, 0.2f);

			markerOptions.draggable(false);

			//生成地图上的Marker，加入到地图中，同时标注的id和Marker对象一起加入到hashmap集合中。便于后期修改查询
		
				Marker aMarker=amap.addMarker(markerOptions);

				// A duplicate id overwrites the entry; the marker added earlier stays on the map
				// without a map entry.
				mapMkMarkers_MK.put(String.valueOf(mk.getId()), aMarker);
		

		}

	}
	/**
	 * 在地图上添加Marker图标。
	 * @param amap
	 * @param mk  单个标注对象
	 *
	 **/
	public static void addMarkerForMarker(AMap amap,MapMarker mk){

		// A null annotation does nothing. The new marker joins the current mapMkMarkers_MK, and a
		// duplicate id overwrites the entry the same way as in the list form.
		if(mk!=null){

			MarkerOptions markerOptions=new MarkerOptions();
			markerOptions.position(new LatLng(mk.getLat(),mk.getLng()));
			markerOptions.title(mk.getName());
			markerOptions.snippet(mk.getRemark());
			String mt="history_point";

			int resID_pos=lantaria_monitor.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
			Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);

			View view = lantaria_monitor.getLayoutInflater().inflate(
					R.layout.item_vhc_marker, null);
			//获得部件：状态图标、名称。并且设置图标和名称
			ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
			vhcState_v.setImageDrawable(marker);
			vhcName_v.setText(mk.getName());
			//使用View构建Marker，
			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);

			markerOptions.icon(markerIcon);
			markerOptions.anchor(0.1f, 0.2f);

			markerOptions.draggable(false);


				Marker aMarker=amap.addMarker(markerOptions);

				mapMkMarkers_MK.put(String.valueOf(mk.getId()), aMarker);


		}
	}
	
	
	/**
	 * Adds or replaces the marker of a single vehicle, with neither the count limit nor the
	 * isVhcOnMapCircle check of the list form; the icon and replace steps match that form.
	 */
	public static void addVhcMarker(AMap amap,Vehicle vhc,boolean isShowVhcName,boolean isShowView){
		if(vhc!=null){
			
				System.out.println("添加单辆车vhc.name"+vhc.getName());

				MarkerOptions markerOptions=new MarkerOptions();
				// Unlike getLatlng, this unboxes getLat, getLat_xz, getLng and getLng_xz directly,
				// so all four must be non-null.
				markerOptions.position(new LatLng(vhc.getLat()+vhc.getLat_xz(),vhc.getLng()+vhc.getLng_xz()));
				// Snippet text from NBAPIService.getMapVhcShowmsg is what the info window shows.
				markerOptions.snippet(NBAPIService.getMapVhcShowmsg(vhc));
				//根据车的当前状态（离线，报警、喇叭状态），获取对应图标、点构建图标
				String mt="gray_0";//默认灰色拖机车icon
				try {
					int state=EXMapTool.getIconState(vhc);
					mt=EXMapTool.getVhcIcon(state,vhc);
				} catch (Exception e) {
				}

				if(vhc.getIcon()!=0){mt="a_"+mt;};
				int resID_pos=lantaria_monitor.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
				Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);

				View view = lantaria_monitor.getLayoutInflater().inflate(
						R.layout.item_vhc_marker, null);
				//获得车部件：状态图标、车名。并且设置图标和车名
				ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
				TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
				//放大图标
				vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,0,vhc));
				vhcName_v.setText(vhc.getName().trim());
		
				if(!isShowVhcName){
					vhcName_v.setVisibility(View.GONE) ;			
				}
				//使用View构建车Marker，
				BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);

				markerOptions.icon(markerIcon);	
				markerOptions.anchor(0.1f, 0.2f);

				markerOptions.draggable(false);


				//生成地图上的Marker，加入到地图中，同时车的id和Marker对象一起加入到hashmap集合中。便于后期修改查询

				Marker aMarker=amap.addMarker(markerOptions);
				
				/**
				 * 关键是，如已经有相同车icon存在地图上
				 */
				//更新mapVhcMarkers_map圆圈里的icon
				List<String>list_marks_vid=new ArrayList<String >(mapVhcMarkers_map.keySet());
				List<Marker>list_marks=new ArrayList<Marker >(mapVhcMarkers_map.values());
				if(list_marks_vid.size()!=0){
					for (int j =0; j <list_marks.size(); j++) {
						Marker marker_j=list_marks.get(j);
						int vid=Integer.valueOf(list_marks_vid.get(j));
						// Removes the old marker from the map, then drops its entry so the put
						// below leaves one marker per id.
						if(vhc.getId()==vid){
							list_marks.get(j).remove();
							
							//再将hash集合中，该车原来的Marker删除
							mapVhcMarkers_map.remove(String.valueOf(vhc.getId()));
							break;					
						}		
					}
				}
				
				mapVhcMarkers_map.put(String.valueOf(vhc.getId()), aMarker);	
				
				// Reads the parameter, not the static field of the same name.
				if(isShowView){
					aMarker.showInfoWindow();
				}
		}
	}
	
	/**
	 * 在地图上添加车图标Icon。
	 * @param amap
	 * @param vhc 单辆车
	 * @param isShowVhcName 是否显示车名
	 * 
	 **/
	public static void addTrackVhcMarker(AMap amap,Vehicle vhc,boolean isShowVhcName,int type,LatLng latlng){
		// type picks the drawable: 0 asks getTrackVhcIcon with the "green_" prefix, 1, 2 and 3 use
		// fixed names, 4 uses the state icon as addVhcMarker does, and any other value keeps the
		// default.
		if(vhc!=null){
			// Each null part of the coordinate counts as 0, e.g. lat 23.1 with a null lat_xz gives
			// 23.1.
			double lat0=0;
			if(vhc.getLat()!=null){
				lat0+=vhc.getLat();
			}
			double lng0=0;
			if(vhc.getLng()!=null){
				lng0+=vhc.getLng();
			}
			if(vhc.getLat_xz()!=null){
				lat0+=vhc.getLat_xz();
			}
			if(vhc.getLng_xz()!=null){
				lng0+=vhc.getLng_xz();
			}

			MarkerOptions markerOptions=new MarkerOptions();
			// Only types 1 and 2 use the supplied latlng, and only when it is non-null; every
			// other case uses the vehicle's summed position.
			if((type==1||type==2)&&latlng!=null){
				markerOptions.position(latlng);
			}else{
				markerOptions.position(new LatLng(lat0,lng0));
			}
			
			//根据车的当前状态（离线，报警、喇叭状态），获取对应图标、点构建图标
			String mt="gray_0";//默认灰色拖机车icon
			switch (type) {
			case 0:
				mt="green_0";
				try {
					mt=EXMapTool.getTrackVhcIcon("green_",vhc);
				} catch (Exception e) {
				}
				if(vhc.getIcon()!=0){mt="a_"+mt;};
				break;
			case 1:
				mt="marker_start";
				break;
			case 2:
				mt="marker_end";
				break;
			case 3:
				mt="history_point_blue";
				break;
			case 4:
				try {
					mt=EXMapTool.getVhcIcon(EXMapTool.getIconState(vhc),vhc);
				} catch (Exception e) {
				}
				if(vhc.getIcon()!=0){mt="a_"+mt;};		
				isShowView=true;
				break;

			default:
				break;
			}
			int resID_pos=lantaria_monitor.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
			Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);
			//初始化Maker对象
			View view = lantaria_monitor.getLayoutInflater().inflate(
					R.layout.item_vhc_marker, null);
			//获得车部件：状态图标、车名。并且设置图标和车名
			ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);

			// Start and end icons are scaled ×1.2; every other type takes the type 0 factors of 2
			// or 1.5.
			if(type==1||type==2){
				//起点、终点图标放大倍数较小
				vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,1,vhc));
			}else{
				vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,0,vhc));
			}		

			vhcName_v.setText(vhc.getName().trim());

			if(!isShowVhcName){
				vhcName_v.setVisibility(View.GONE) ;			
			}

			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);

			markerOptions.icon(markerIcon);	
			// Centre anchor, so the icon sits centred over the track point.
			markerOptions.anchor(0.5f, 0.5f);

			markerOptions.draggable(false);


			//生成地图上的Marker，加入到地图中

			Marker aMarker=amap.addMarker(markerOptions);


			// The info text rides on the marker itself, so a click handler can read it back with
			// getObject.
			aMarker.setObject(NBAPIService.getMapVhcShowmsg(vhc));

			// Start and end markers are kept out of mapTrackMarkers, so clearTrack leaves them on
			// the map.
			if(type!=1&&type!=2){
				marker_static=aMarker;
				mapTrackMarkers.add(aMarker);
			}

		}
	}
/**
 * Works like addTrackVhcMarker, except that the position is always getLatlng and type 0 uses the
 * state icon. It touches no static field, and its marker is stored in no collection, so clearTrack
 * does not remove it.
 */
public static void addTrackVhcMarker2(AMap amap,Vehicle vhc,boolean isShowVhcName,int type){
	if(vhc!=null){
		LatLng latlng=getLatlng(vhc);
		MarkerOptions markerOptions=new MarkerOptions();
			markerOptions.position(latlng);
		
		
		//根据车的当前状态（离线，报警、喇叭状态），获取对应图标、点构建图标
		String mt="gray_0";//默认灰色拖机车icon
		switch (type) {
		case 0:
			try {
				 int state=EXMapTool.getIconState(vhc);
				 mt=EXMapTool.getVhcIcon(state,vhc);
			} catch (Exception e) {
			}
			if(vhc.getIcon()!=0){mt="a_"+mt;};
			break;
		case 1:
			mt="marker_start";
			break;
		case 2:
			mt="marker_end";
			break;
		case 3:
			mt="history_point_blue";
			break;
		case 4:
			try {
				mt=EXMapTool.getVhcIcon(EXMapTool.getIconState(vhc),vhc);
			} catch (Exception e) {
			}
			if(vhc.getIcon()!=0){mt="a_"+mt;};			
			break;

		default:
			break;
		}

		int resID_pos=lantaria_monitor.getResources().getIdentifier(mt, "drawable", "cn.guangdong015.monitor");
		Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);
		//初始化Maker对象
		View view = lantaria_monitor.getLayoutInflater().inflate(
				R.layout.item_vhc_marker, null);
		//获得车部件：状态图标、车名。并且设置图标和车名
		ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
		TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
		
		if(type==1||type==2){
			//起点、终点图标放大倍数较小
			vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,1,vhc));
		}else{
			vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,0,vhc));
		}		
		
		vhcName_v.setText(vhc.getName().trim());

		if(!isShowVhcName){
			vhcName_v.setVisibility(View.GONE) ;			
		}	
		
		BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);	
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.draggable(false);

		//生成地图上的Marker，加入到地图中
		Marker aMarker=amap.addMarker(markerOptions);

		aMarker.setObject(NBAPIService.getMapVhcShowmsg(vhc));

	}
}

	//添加停留点在回放时候
    public static void addTrackStopVhcMarker(AMap amap,Vehicle vhcstop,Vehicle vhc,LatLng latlng){
    	// Only vhc is null-checked; every use of vhcstop sits inside a try block, so a failure
    	// there leaves dateStr or title empty. This parameter hides the static field vhcstop.
    	if(vhc!=null){
    		String dateStr="";
    		try {
    			dateStr=DateUtil.formatdiff(vhcstop.getRecvtime(), vhc.getRecvtime());
			} catch (Exception e) {
			}
    		
    		
			//初始化Maker对象
    		int resID_pos=lantaria_monitor.getResources().getIdentifier("marker_stop", "drawable", "cn.guangdong015.monitor");
    		Drawable marker=lantaria_monitor.getResources().getDrawable(resID_pos);
    		
			View view = lantaria_monitor.getLayoutInflater().inflate(
					R.layout.item_vhc_marker, null);
			//获得车部件：状态图标、车名。并且设置图标和车名
			ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
			//放大图标
			vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker,0,vhc));
			
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
			
			//不展示车名
			vhcName_v.setVisibility(View.GONE) ;
			
			
			//获得标注点的地址、起止时间详情
			MarkerOptions markerOptions=new MarkerOptions();
			markerOptions.position(latlng);
			
			// A null or blank getInfo falls back to the noPosInfo string resource.
			String getPosin=vhc.getInfo()==null?null:vhc.getInfo().trim();
			if(getPosin==null||"".equals(getPosin)){
				getPosin=lantaria_monitor.getString(R.string.noPosInfo);
			}
			// DateFormat.parse(String) reads from the start of the string and ignores trailing
			// text, so times with seconds compare at minute precision.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String title="";
		try {
			Date dt1 = df.parse(vhcstop.getRecvtime());
			Date dt2 = df.parse(vhc.getRecvtime());
			// The earlier of the two times is printed as the start and the later as the end. Equal
			// minutes or a parse error leave title empty.
			if (dt1.getTime() > dt2.getTime()) {
				title=lantaria_monitor.getString(R.string.vhcstoptime)
						+" "+dateStr+"\n"
						+lantaria_monitor.getString(R.string.vhcstopstart)+" "+vhc.getRecvtime()+"\n"
						+lantaria_monitor.getString(R.string.vhcstopend)+" "+vhcstop.getRecvtime()+"\n"
						+lantaria_monitor.getString(R.string.vhcstopaddress)+" "+getPosin+"\n";
			} else if (dt1.getTime() < dt2.getTime()) {
				title=lantaria_monitor.getString(R.string.vhcstoptime)
						+" "+dateStr+"\n"
						+lantaria_monitor.getString(R.string.vhcstopstart)+" "+vhcstop.getRecvtime()+"\n"
						+lantaria_monitor.getString(R.string.vhcstopend)+" "+vhc.getRecvtime()+"\n"
						+lantaria_monitor.getString(R.string.vhcstopaddress)+" "+getPosin+"\n";
			} else {
			}
		} catch (Exception e) {
		}
			
			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);
			markerOptions.icon(markerIcon);


			//生成地图上的Marker，加入到地图中

			Marker aMarker=amap.addMarker(markerOptions);
			// The stop details are kept on the marker through setObject, as the track markers do.
			aMarker.setObject(title);

			// Stored in mapTrackMarkers, so clearTrack removes stop markers along with track
			// points.
			mapTrackMarkers.add(aMarker);
		}
    }
    
    
	/**
	 *  添加拍照照片
	 * @param aMap
	 * @param vhcPhoto
	 */
	public static void addPhotoOverlay(AMap aMap,VhcPhoto vhcPhoto) {
		// Each missing coordinate defaults to 0.
		if(vhcPhoto!=null&&vhcPhoto!=null){

			double _lat=0;
			if(vhcPhoto.getLat()!=null){
				_lat=vhcPhoto.getLat();
			}
			double _lng=0;
			if(vhcPhoto.getLng()!=null){
				_lng=vhcPhoto.getLng();
			}
			// Title is the creation time formatted by UtilData.df, or empty when there is none.
			String s=vhcPhoto.getCreatetime()==null?"":UtilData.df.format(vhcPhoto.getCreatetime());


			String getPosin=vhcPhoto.getPosinfo();

			// Text longer than 20 characters is split after the 20th: 30 characters become 20, a
			// newline, then 10. getPosinfo must not be null.
			if(getPosin.length()>20){
				getPosin=getPosin.substring(0, 20)+"\n"+getPosin.substring(20, getPosin.length());
			}
			MarkerOptions markerOptions=new MarkerOptions();
			markerOptions.position(new LatLng(_lat,_lng));
			markerOptions.title(s);
			markerOptions.snippet(getPosin);

			//初始化Maker对象
			View view = lantaria_monitor.getLayoutInflater().inflate(
					R.layout.item_photo_marker, null);
			//获得图片
			ImageView vhcPic = (ImageView)view.findViewById(R.id.vhcPic);

			// Shows whatever bitmap UtilData.imageInPopview holds when this runs.
			vhcPic.setImageBitmap(UtilData.imageInPopview);

			BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromView(view);
			markerOptions.icon(markerIcon);	
			markerOptions.anchor(0.2f, 0.3f);

			markerOptions.draggable(false);

			// The photo marker is stored in no collection, so neither clearTrack nor
			// markersDestroy removes it; showInfoWindow opens its title and snippet at once.
			Marker aMarker=aMap.addMarker(markerOptions);

			aMarker.showInfoWindow();
		}
	}	
    
	
	/**
	 * 根据车辆位置在地图上画轨迹线
	 * @param theAMap
	 * @param allVhcs
	 */	
	 public static void addMapPolyline(AMap theAMap,List<Vehicle>allVhcs) {  
	   // Points are added in list order, each using the same null-safe sum as getLatlng.
	   if(allVhcs==null|| allVhcs.size()==0){return;}
	   Polyline polyline;  
	   PolylineOptions options = new PolylineOptions();  
	   for(Vehicle vhc:allVhcs){
			double lat0=0;
			if(vhc.getLat()!=null){
				lat0+=vhc.getLat();
			}
			double lng0=0;
			if(vhc.getLng()!=null){
				lng0+=vhc.getLng();
			}
			if(vhc.getLat_xz()!=null){
				lat0+=vhc.getLat_xz();
			}
			if(vhc.getLng_xz()!=null){
				lng0+=vhc.getLng_xz();
			}
			   options.add(new LatLng(lat0,lng0));  
	   }
	   polyline = theAMap.addPolyline(options);  
	   // ARGB value: fully opaque green.
	   polyline.setColor(0xff00ff00);  
	   polyline.setWidth(6f);
	   // The earlier trackPolyline is replaced without being removed, unlike in addMapPolylines.
	   trackPolyline=polyline;
	 }  
	
	/**
	 * Removes the current trackPolyline, then draws a 7px green line through the positions of the
	 * given markers in list order. A null or empty list returns before any removal.
	 */
	public static void addMapPolylines(AMap theAMap,List<Marker>mks) {  
	   if(mks==null|| mks.size()==0){return;}
	   Polyline polyline;  
	   PolylineOptions options = new PolylineOptions();  
	   	if(trackPolyline!=null){
	   		trackPolyline.remove();
	   	}
	   for(Marker mk:mks){

			double lat0=0+mk.getPosition().latitude;

			double lng0=0+mk.getPosition().longitude;

		   options.add(new LatLng(lat0,lng0));  
	   }
	   polyline = theAMap.addPolyline(options);  
	   polyline.setColor(0xff00ff00);  
	   polyline.setWidth(7f);
	   trackPolyline=polyline;
	 }  	
	
	 //销毁这个类里所有的地图标记Markers
     public static void markersDestroy(){
    	 
    	 
    	/** 销毁地图上所有的车标注点*/
    	if(mapVhcMarkers_map.size()>0){
    		// Markers are removed from the map, but their entries stay in mapVhcMarkers_map.
    		List<Marker>mks=new ArrayList<Marker >(mapVhcMarkers_map.values());
    		for(Marker mk:mks){
    			mk.remove();
    		}
    	}
    	
     }

     
     /**
      * drawable 转换成bitmap，并按车图标类型和type放大
      * type 0 放大倍数较大，其它放大1.2倍
      * @param drawable
      * @return
      * 
      */
    public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable,int type,Vehicle vhc) {
        // The bitmap matches the drawable's intrinsic size. createBitmap throws when that size is
        // 0 or less, as it is for drawables with no intrinsic size. Opaque drawables use RGB_565
        // (2 bytes per pixel); all others keep alpha in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Bitmap theBitm;
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        
    

        // Factor table: getIcon 0 with type 0 gives ×2 (a 32×32 icon becomes 64×64). Non-zero
        // getIcon with type 0 gives ×1.5 (48×48). Any other type gives ×1.2.
        if(vhc.getIcon()==0){    	
        	if(type==0){
        		theBitm= bigDouble(bitmap,2f);
        	}else{
        		theBitm= bigDouble(bitmap,1.2f);
        	}
        }else{
        	if(type==0){
        		theBitm= bigDouble(bitmap,1.5f);
        	}else{
        		theBitm= bigDouble(bitmap,1.2f);
        	}
        }
        
        return theBitm;
    }    	
    
    
    
    
	/**
	 *  移动到INDEX上
	 * @param aMap
	 * @param vhc
	 * @param mapZoom
	 */
	public static void animateToVhc(AMap aMap,Vehicle vhc,int mapZoom){
		// The camera moves only when both coordinates exceed 0.01, so a zero or negative latitude
		// or longitude is ignored. The offsets are unboxed and must not be null.
		if(vhc.getLat()>0.01&&vhc.getLng()>0.01){
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(vhc.getLat()+vhc.getLat_xz(),vhc.getLng()+vhc.getLng_xz()), mapZoom));
		}			
	}		

	/**
	 *  移动到INDEX上
	 * @param aMap
	 * @param vhc
	 */
	public static void animateToVhc(AMap aMap,Vehicle vhc){
		// changeLatLng pans the camera and keeps the current zoom.
		if(vhc.getLat()>0.01&&vhc.getLng()>0.01){
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(vhc.getLat()+vhc.getLat_xz(),vhc.getLng()+vhc.getLng_xz())));
		}			
	}		
	
	/**
	 *  移动到范围
	 * @param aMap
	 * 
	 */
	public static void animateTo(AMap aMap,LatLngBounds latlngBounds){
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, 0));			
	}
	//平移到 mapmarks
	public static void animateToMk(AMap aMap,MapMarker mk,int mapZoom){
		// Same guard as animateToVhc: both coordinates must exceed 0.01.
		if(mk.getLat()>0.01&&mk.getLng()>0.01){
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mk.getLat(),mk.getLng()), mapZoom));
		}			
	}		
	  /**
	   *  移动到
	   * @param aMap
	   * 
	   */
	  public static void animateTo(AMap aMap,Float lat,Float lng,int mapZoom){
	   // Unboxing a null Float here throws NullPointerException.
	   if(lat>0.01&&lng>0.01){
	    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lng), mapZoom));
	   }   
	  }	 
	  
	  /**清空地图轨迹**/
	  public static void clearTrack(){
		  System.out.println("清空地图追踪轨迹");
	
		  
		  
			// Removes every stored track marker and the current polyline, then starts an empty
			// list. trackPolyline itself is not set to null.
			int listSize = MarkerShowOnmap.mapTrackMarkers.size();
			for (int j = 0; j < listSize; j++) {
				Marker marker = MarkerShowOnmap.mapTrackMarkers.get(j);
				marker.remove();
			}
			
			if(MarkerShowOnmap.trackPolyline!=null){
				
			
			MarkerShowOnmap.trackPolyline.remove();
			}
			MarkerShowOnmap.mapTrackMarkers=new ArrayList<Marker>();
	  }	
	 
	   /**
	    * 缩放bitmap
	    * @param b
	    * @param x 目标宽度
	    * @param y 目标高度
	    * @return
	    */
	    public static Bitmap setBitmapSize(Bitmap b,float x,float y){
	          // Scales each axis on its own, e.g. 40×20 to x=80, y=80 gives sx=2 and sy=4, so the
	          // aspect ratio is not kept; the true flag turns on filtering.
	          int w=b.getWidth();
	         int h=b.getHeight();
	         float sx=x/w;
	         float sy=y/h;
	         Matrix matrix=new Matrix();
	          matrix.postScale(sx, sy);// 长和宽放大缩小的比例
	         Bitmap resizeBmp=Bitmap.createBitmap(b,0,0,w,h,matrix,true);

	         return resizeBmp;
	    } 	
	    
	    /**
	     * Scales both axes by the same factor, e.g. 32×32 by 1.5 gives 48×48.
	     */
	    public static Bitmap bigDouble(Bitmap b,float beishu){
	        int w=b.getWidth();
	        int h=b.getHeight();
	        Matrix matrix=new Matrix();
	         matrix.postScale(beishu, beishu);// 长和宽放大缩小的比例
	        Bitmap resizeBmp=Bitmap.createBitmap(b,0,0,w,h,matrix,true);

	        return resizeBmp;
	   } 	  
	  
	   
	   /**
	    * 通过地图标注，获取到标注的类型（1代表车，2代表标注点）
	    * @param mk
	    * @return
	    */
	   public static String getMarkersIdAndType(Marker mk){
		   // Returns "id,type": type 1 for a vehicle marker, 2 for an annotation marker, and
		   // "0,-1" when neither map holds it. A marker stored under key "17" in the vehicle map
		   // yields "17,1". Annotations are checked second, so a marker found in both maps reports
		   // type 2.
		   int mkId=0;
		   int type = -1;
		   List<Marker> list_mk=new ArrayList<Marker>(MarkerShowOnmap.mapMkMarkers_MK.values());
		   List<Marker> list_vhc=new ArrayList<Marker>(MarkerShowOnmap.mapVhcMarkers_map.values());
		   List<String> list_mk_key=new ArrayList<String>(MarkerShowOnmap.mapMkMarkers_MK.keySet());
		   List<String> list_vhc_key=new ArrayList<String>(MarkerShowOnmap.mapVhcMarkers_map.keySet());
		   // Index i pairs keys and values because both lists come from the same unchanged
		   // HashMap.
		   for (int i = 0; i < list_vhc_key.size(); i++) {
			   Marker vhcMk=list_vhc.get(i);
			   if(mk.equals(vhcMk)){
					 //判断是车
					type=1;
					mkId=Integer.parseInt(list_vhc_key.get(i));
					break;
			   }
		   }
			   
			for (int i = 0; i < list_mk_key.size(); i++) {
				   Marker mkMk=list_mk.get(i);
				   if(mk.equals(mkMk)){
						 //判断是标注点
						type=2;
						mkId=Integer.parseInt(list_mk_key.get(i));
						break;
				   }
			   }   
			return mkId+","+type;


	   }
	   
	   public static LatLng getLatlng(Vehicle vhc){
		   // Each null part counts as 0, so a vehicle with no coordinates at all maps to (0,0).
		   double lat0=0;
			if(vhc.getLat()!=null){
				lat0+=vhc.getLat();
			}
			double lng0=0;
			if(vhc.getLng()!=null){
				lng0+=vhc.getLng();
			}
			if(vhc.getLat_xz()!=null){
				lat0+=vhc.getLat_xz();
			}
			if(vhc.getLng_xz()!=null){
				lng0+=vhc.getLng_xz();
			}
			LatLng latlng= new LatLng(lat0,lng0); 
		   return latlng;
	   }
	   
	   
}
