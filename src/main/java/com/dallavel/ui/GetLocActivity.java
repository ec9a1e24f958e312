package com.dallavel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MIntent;
import com.dallavel.MLocation;
import com.dallavel.api.GetLocMuseumMethod;
import com.dallavel.api.HttpCallback;
import com.dallavel.model.HttpModel;
import com.dallavel.model.Museum;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.CircleView;
import com.dallavel.utils.LocUtils;
import com.dallavel.utils.MobileUtils;

/**
 * Finds the device's position and asks the server for a museum there. While it waits, it animates
 * rotating icons and a circle redrawn by a background thread. A timer thread starts checking for a
 * stored fix once three seconds have passed, then checks every second after that. When a GPS or
 * network fix is found, GetLocMuseumMethod sends its coordinates to the server. The result type
 * decides the next step: type 1 shows a museum card, type 2 opens a map page, and any other type
 * shows a message and closes the screen. Three panels are switched by index: locating, failure and
 * museum.
 */
public class GetLocActivity extends MActivity {

  @ViewInject(R.id.iv_icon_loc)
  private ImageView ivIconLoc;

  @ViewInject(R.id.iv_icon_loc_in)
  private ImageView ivIconLocIn;

  @ViewInject(R.id.rl_loc)
  private RelativeLayout rlLoc;

  @ViewInject(R.id.rl_loc_fail)
  private RelativeLayout rlLocFail;

  @ViewInject(R.id.cv)
  private CircleView cv;


  @ViewInject(R.id.ll_museum)
  private LinearLayout llMuseum;

  @ViewInject(R.id.iv_museum)
  private ImageView ivMuseum;

  @ViewInject(R.id.tv_museum_name)
  private TextView tvMuseumName;

  @ViewInject(R.id.tv_museum_info)
  private TextView tvMuseumInfo;


  @ViewInject(R.id.view_loading)
  private View viewLoading;

  private CircleThread circleThread;

  private MLocation locGetter;

  private int screenWidth;

  private int screenHeight;

  public LocationClient locClient = null;

  public BDLocationListener locListener = new MyLocationListener();

  private BDLocation location;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The map SDK is initialised with the application context before the layout is set.
    SDKInitializer.initialize(getApplicationContext());
    setContentView(R.layout.act_get_loc);
    initView();
    location();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clears the inherited loading state so that returning from a page opened via MIntent leaves
    // no overlay behind.
    isLoading = false;
    viewHidden(viewLoading);
  }

  private void initView() {
    screenWidth = MobileUtils.getScreenWidth();
    screenHeight = MobileUtils.getScreenHeight();
    ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) ivIconLoc.getLayoutParams());
    int width = mlp.width;
    int height = mlp.height;
    // Centers each icon horizontally and places it vertically in the screen height minus 200 px.
    // For example, a 1920 px screen and a 100 px icon give (1920-100-200)/2 = 810.
    mlp.topMargin = (screenHeight - height - 200) / 2;
    mlp.leftMargin = (screenWidth - width) / 2;
    ivIconLoc.setLayoutParams(mlp);

    mlp = ((ViewGroup.MarginLayoutParams) ivIconLocIn.getLayoutParams());
    width = mlp.width;
    height = mlp.height;
    mlp.topMargin = (screenHeight - height - 200) / 2;
    mlp.leftMargin = (screenWidth - width) / 2;
    ivIconLocIn.setLayoutParams(mlp);

    int radius = (int) getDimension(R.dimen.d90);
    
    // The circle's center uses the same 200 px offset so that it lines up with the icons.
    cv.initCircle(screenWidth / 2, (screenHeight - 200) / 2, radius, radius * 2, 5);
    cv.invalidate();
    startCircleThread();
    // views must be assigned before showRl. Index 0 is the locating panel, 1 is the failure panel
    // and 2 is the museum card.
    views = new View[] {rlLoc, rlLocFail, llMuseum};
    showRl(0);
    startTimerThread();
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_out);
    ivIconLoc.startAnimation(animation);
    Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.rotate_in);
    ivIconLocIn.startAnimation(animationIn);
  }

  private View[] views;

  private void location() {
    // A new MLocation is created for each attempt, because the listener discards the previous one
    // after the first fix.
    locGetter = new MLocation();
    locGetter.start(locListener);
  }


  private void showRl(int index) {
    for (int i = 0; i < views.length; i++) {
      setViewVisible(views[i], index == i);
    }
  }

  @OnClick(R.id.tv_again)
  public void clickTryAgain(View view) {
    // Retry is reachable only from the failure panel. By then both threads have been stopped and
    // set to null, so new threads are created.
    viewHidden(rlLocFail);
    viewShow(rlLoc);
    startCircleThread();
    startTimerThread();
    location();
  }

  @OnClick(R.id.tv_all)
  public void clickFindMuseum(View view) {
    MIntent.toMuseumsPage(this, viewLoading, null, false);
  }

  @OnClick(R.id.iv_close)
  public void clickClose(View view) {
    closeActivity();
  }

  @OnClick(R.id.ll_museum)
  public void clickToMuseum(View view) {
    // museum is set only by a type 1 server result, so the card does nothing before that.
    if (museum != null) {
      MIntent.toMuseumPage(this, viewLoading, museum.getId());
    }
  }

  private void startTimerThread() {
    if (timeThread == null) {
      timeThread = new TimeThread();
    }
    timeThread.start();
  }

  private void startCircleThread() {
    if (circleThread == null) {
      circleThread = new CircleThread();
    }
    circleThread.start();
  }

  /**
   * Nulling the reference matters: a Thread cannot be started twice, so the next start must create
   * a new instance.
   */
  private void stopTimeThread() {
    if (timeThread != null) {
      timeThread.stopThread();
    }
    timeThread = null;
  }

  private void stopCircleThread() {
    if (circleThread != null) {
      circleThread.stopThread();
    }
    circleThread = null;
  }
  private Museum museum;
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops both threads and the location request so nothing keeps posting to a destroyed
    // activity.
    stopCircleThread();
    stopTimeThread();
    if (locGetter != null) {
      locGetter.stopLocation();
    }
  }

  private class CircleThread extends Thread {
    private boolean isRun;

    @Override
    public synchronized void start() {
      isRun = true;
      super.start();
    }

    public void stopThread() {
      isRun = false;
    }

    @Override
    public void run() {
      // Posts a redraw of the circle to the UI thread about every 10 ms until stopThread clears
      // the flag.
      while (isRun) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (cv != null) {
              cv.invalidate();
            }
          }
        });
      }
    }
  }

  private TimeThread timeThread;

  private final int maxSecond = 3;
  private class TimeThread extends Thread {
    private boolean isRun;

    private int num;

    @Override
    public synchronized void start() {
      isRun = true;
      super.start();
    }

    public void stopThread() {
      isRun = false;
    }

    @Override
    public void run() {
      while (isRun) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        num++;
        // From the third tick on, dealLoc is posted every second. A fix that arrives at 1.2 s is
        // handled at the 3 s tick, and one that arrives at 4.5 s is handled at the 5 s tick. There
        // is no upper limit: ticks continue until a fix is handled.
        if (num >= maxSecond) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // isRun is read when the posted runnable runs. If the thread was stopped in the
              // meantime, dealLoc does nothing.
              dealLoc(isRun);
            }
          });
        }
      }
    }

  }

  private boolean isChina;

  private void dealLoc(boolean isRun) {
    if (isRun) {
      // With no fix yet, nothing happens, and the next tick checks again.
      if (location != null) {
        stopTimeThread();
        // Only GPS and network fixes go to the server. Any other location type goes straight to
        // the failure panel.
        if ((location != null) && ((location.getLocType() == BDLocation.TypeGpsLocation)
            || (location.getLocType() == BDLocation.TypeNetWorkLocation))) {
          // The province is recorded so that a type 2 result can choose between the two map pages.
          isChina = LocUtils.isChina(location.getProvince());
          String lat = String.valueOf(location.getLatitude());
          String lng = String.valueOf(location.getLongitude());

          new GetLocMuseumMethod(lat, lng, new HttpCallback() {
            @Override
            public void httpCallback(HttpModel httpModel) {
              if ((httpModel != null) && (httpModel.getErr() == 0)) {
                locSuccess(httpModel);
              } else {
                locFail();
              }
            }
          });

        } else {
          locFail();
        }
        // The fix is cleared so that later ticks, if any are still queued, do not send it again.
        location = null;
      }
    }
  }

  private void locSuccess(HttpModel httpModel) {
    int type = httpModel.getType();
    // Type 1 returns a single museum, which is parsed from datas and shown on the card. Type 2
    // passes datas on to a map page and closes the screen.
    if (type == 1) {
      String datas = httpModel.getDatas();
      museum = JSON.parseObject(datas, Museum.class);
      setImageViewSrc(ivMuseum, museum.getImageUrlOri());
      setText(tvMuseumName, museum.getCnName());
      setText(tvMuseumInfo, museum.getDescShort());
      showRl(2);
      stopCircleThread();
    } else if (type == 2) {
      toast(httpModel.getMsg());
      String datas = httpModel.getDatas();
      if (isChina) {
        MIntent.toBaiduMapPage(((MActivity) getThisActivity()), datas);
      } else {
        MIntent.toMapquestMapPage(((MActivity) getThisActivity()), datas);
      }
      stopCircleThread();
      closeActivity();
    } else {
      String msg = httpModel.getMsg();
      if (!TextUtils.isEmpty(msg)) {
        toast(msg);
      } else {
        toast("获取数据失败，请稍后再试");
      }
      stopCircleThread();
      closeActivity();
    }
  }

  private void locFail() {
    // Stops the circle animation and switches to the failure panel, which offers retry or browsing
    // all museums.
    stopCircleThread();
    showRl(1);
  }

  private class MyLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
      // Only stores the fix; the timer thread picks it up. locGetter is stopped and nulled after
      // the first fix, so onDestroy skips stopLocation.
      GetLocActivity.this.location = location;
      locGetter.stopLocation();
      locGetter = null;
    }
  }

  @Override
  public void finish() {
    super.finish();
    // The custom exit animation is applied right after finish so that it replaces the default
    // close transition.
    overridePendingTransition(R.anim.translatey0to0, R.anim.translatey0tof100);
  }

}
