/*
 * Static helpers that open the app's screens from an MActivity and pass ids such as museum_id,
 * route_id, exhibi_id and note_id as Intent extras. Simple screens open at once. The others first
 * check the activity's loading flag, then set it, show a loading view and start one or more
 * request objects. The HttpCallback of each request hides the view, clears the flag and, in most
 * cases, checks MCache for the fetched data before it opens the screen or shows a toast. While the
 * flag is set, a second call to any guarded method returns without doing anything.
 */
package com.dallavel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnebex.R;
import com.dallavel.api.HttpCallback;
import com.dallavel.api.MuseumBannersMethod;
import com.dallavel.api.MuseumExhibiItemMethod;
import com.dallavel.api.MuseumItemMethod;
import com.dallavel.api.MuseumRouteItemMethod;
import com.dallavel.api.MuseumRouteMapsMethod;
import com.dallavel.api.MuseumRoutesMethod;
import com.dallavel.api.MuseumVenuesMethod;
import com.dallavel.api.MuseumsMethod;
import com.dallavel.model.Exhibi;
import com.dallavel.model.HttpModel;
import com.dallavel.model.Museum;
import com.dallavel.model.MuseumRoute;
import com.dallavel.model.Venue;
import com.dallavel.ui.AboutActivity;
import com.dallavel.ui.BaiduMapActivity;
import com.dallavel.ui.CreateNoteActivity;
import com.dallavel.ui.ExhibiDetailActivity;
import com.dallavel.ui.FavoritesActivity;
import com.dallavel.ui.GetLocActivity;
import com.dallavel.ui.ImageShowActivity;
import com.dallavel.ui.MainActivity;
import com.dallavel.ui.MapActivity;
import com.dallavel.ui.MapquestMapActivity;
import com.dallavel.ui.MuseumActivity;
import com.dallavel.ui.MuseumInfoActivity;
import com.dallavel.ui.MuseumIntroduceActivity;
import com.dallavel.ui.MuseumsActivity;
import com.dallavel.ui.NewsActivity;
import com.dallavel.ui.NoteEditActivity;
import com.dallavel.ui.NoteListActivity;
import com.dallavel.ui.RouteDetailActivity;
import com.dallavel.ui.RouteMapActivity;
import com.dallavel.ui.RulesActivity;
import com.dallavel.ui.SearchActivity;
import com.dallavel.ui.base.act.MActivity;

import java.util.List;

/**
 * Activity跳转
 * 
 * @ClassName: MIntent
 */
public class MIntent {

	/**
	 * 跳转到博物馆介绍页面
	 * 
	 * @param activity
	 * @param mid
	 */
	public static void toMuseumIntroducePage(final MActivity activity,
			String mid) {
		// The Intent comes from the activity's getIntent(Class) helper, and the museum id goes
		// under the key museum_id, the key most methods here share.
		Intent intent = activity.getIntent(MuseumIntroduceActivity.class);
		intent.putExtra("museum_id", mid);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到博物馆信息页面
	 * 
	 * @param activity
	 * @param mid
	 */
	public static void toMuseumInfoPage(final MActivity activity, String mid) {
		Intent intent = activity.getIntent(MuseumInfoActivity.class);
		intent.putExtra("museum_id", mid);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到地图页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param mid
	 */
	public static void toMapPage(final MActivity activity,
			final View viewLoading, final String mid) {
		// Ignores the call while another request is in flight, so repeated taps start only one
		// request.
		if (!activity.isLoading()) {
			// Inside this branch isLoading() is false, so this always sets the flag to true.
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);
			// The callback never inspects httpModel. Success is judged only by whether MCache now
			// holds venues for mid.
			new MuseumVenuesMethod(mid, new HttpCallback() {
				@Override
				public void httpCallback(HttpModel httpModel) {
					List<Venue> venues = MCache.getMuseumVenues(mid);
					// A null list or a list of size 0 counts as failure, so the map page opens
					// only when at least one venue is cached.
					if(null != venues && venues.size() > 0) {
						activity.setLoading(false);
						activity.viewHidden(viewLoading);
						Intent intent = activity.getIntent(MapActivity.class);
						intent.putExtra("museum_id", mid);
						activity.openActivity(intent);
					} else {
						activity.setLoading(false);
						activity.viewHidden(viewLoading);
						activity.toast("获取数据出错,请稍候再试");
					}
				}
			});
		}
	}

	/**
	 * 跳转到收藏页
	 * 
	 * @param activity
	 */
	public static void toFavoritesPage(MActivity activity) {
		activity.openActivity(FavoritesActivity.class);
	}

	/**
	 * 跳转到关于页
	 * 
	 * @param activity
	 */
	public static void toAboutPage(MActivity activity) {
		activity.openActivity(AboutActivity.class);
	}

	/**
	 * 跳转到博物馆列表页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param ivBlur
	 */
	public static void toMuseumsPage(final MActivity activity,
			final View viewLoading, final ImageView ivBlur, final boolean isCode) {
		if (!activity.isLoading()) {
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);
			// The blur image is hidden as soon as loading starts, not when the result arrives.
			activity.viewHidden(ivBlur);

			new MuseumsMethod(new HttpCallback() {
				@Override
				public void httpCallback(HttpModel httpModel) {
					// No result check here: the museums list opens whether or not the request
					// succeeded.
					activity.viewHidden(viewLoading);
					activity.setLoading(false);
					// When the caller is the location screen, that screen is closed before the
					// list opens.
					if (activity instanceof GetLocActivity) {
						activity.closeActivity();
					}

					Intent intent = activity.getIntent(MuseumsActivity.class);
					// is_code is passed through unchanged for MuseumsActivity to read.
					intent.putExtra("is_code", isCode);
					activity.openActivity(intent);
					// Replaces the default transition with the slide animations. It runs right
					// after openActivity so it applies to this launch.
					activity.overridePendingTransition(
							R.anim.translateyf100to0, R.anim.translatey0to0);
				}
			});
		}
	}

	/**
	 * 跳转到博物馆页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param mid
	 */
	public static void toMuseumPage(final MActivity activity,
			final View viewLoading, final String mid) {
		if (!activity.isLoading()) {
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);

			// Three requests run in sequence, each started from the previous callback: museum
			// item, then routes, then banners. Loading ends only after the banners callback.
			new MuseumItemMethod(mid, new HttpCallback() {
				@Override
				public void httpCallback(HttpModel httpModel) {
					new MuseumRoutesMethod(mid, new HttpCallback() {
						@Override
						public void httpCallback(HttpModel httpModel) {
							new MuseumBannersMethod(mid, new HttpCallback() {
								@Override
								public void httpCallback(HttpModel httpModel) {
									activity.viewHidden(viewLoading);
									activity.setLoading(false);

									// Only the museum record is checked. The page opens even if
									// routes or banners did not arrive.
									Museum museum = MCache.getMuseum(mid);
									if (null == museum) {
										Toast.makeText(activity,
												"请求数据出错，请稍候再试",
												Toast.LENGTH_SHORT).show();
									} else {
										Intent intent = activity
												.getIntent(MuseumActivity.class);
										intent.putExtra("museum_id", mid);
										// The Chinese name from the cached museum travels with the
										// id as museum_name.
										intent.putExtra("museum_name",
												museum.getCnName());
										activity.openActivity(intent);
									}
								}
							});
						}
					});
				}
			});
		}
	}

	/**
	 * 跳转到创建笔记页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param mid
	 * @param eid
	 */
	public static void toCreateNotePage(final MActivity activity,
			final View viewLoading, final String mid, final String eid) {
		if (!activity.isLoading()) {
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);

			// If the museum is already cached, no request is made. Otherwise MuseumItemMethod runs
			// and the cache is checked again in its callback.
			final Museum museum = MCache.getMuseum(mid);
			if (null == museum) {
				new MuseumItemMethod(mid, new HttpCallback() {
					@Override
					public void httpCallback(HttpModel httpModel) {
						Museum museum = MCache.getMuseum(mid);
						// The cache is read again after the request, so a museum that is still
						// missing shows the failure toast and clears the loading state.
						if (null == museum) {
							activity.viewHidden(viewLoading);
							activity.setLoading(false);
							activity.toast("获取数据失败,请稍候再试");
						} else {
							toCreateNotePage(activity, mid, eid);
						}
					}
				});
			} else {
				activity.viewHidden(viewLoading);
				activity.setLoading(false);
				toCreateNotePage(activity, mid, eid);
			}
		}
	}

	/**
	 * Builds and opens the note screen with both ids. A null eid is passed through as is, because
	 * putExtra accepts a null string.
	 */
	private static void toCreateNotePage(final MActivity activity,
			final String mid, final String eid) {
		Intent intent = activity.getIntent(CreateNoteActivity.class);
		intent.putExtra("museum_id", mid);
		intent.putExtra("exhibi_id", eid);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到路线详情页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param mid
	 * @param rid
	 */
	public static void toRouteDetailPage(final MActivity activity,
			final View viewLoading, final String mid, final String rid) {
		if (!activity.isLoading()) {
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);

			new MuseumRouteItemMethod(mid, rid, new HttpCallback() {
				@Override
				public void httpCallback(HttpModel httpModel) {
					activity.setLoading(false);
					activity.viewHidden(viewLoading);

					// Success means MCache holds a route for this mid and rid pair. Otherwise a
					// toast is shown and the current page stays.
					MuseumRoute route = MCache.getRouteItem(mid, rid);
					if (null == route) {
						activity.toast("请求失败，请稍候再试");
					} else {
						Intent intent = activity
								.getIntent(RouteDetailActivity.class);
						intent.putExtra("museum_id", mid);
						intent.putExtra("route_id", rid);
						activity.openActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 跳转到看点详情页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param mid
	 * @param eid
	 */
	public static void toExhibiDetailPage(final MActivity activity,
			final View viewLoading, final String mid, final String eid) {
		if (!activity.isLoading()) {
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);

			// Both branches end in the same exhibit request. With no cached museum,
			// MuseumItemMethod runs first and the exhibit request is chained from its callback.
			// With a cached museum, the exhibit request starts at once.
			Museum museum = MCache.getMuseum(mid);
			if (null == museum) {
				new MuseumItemMethod(mid, new HttpCallback() {
					@Override
					public void httpCallback(HttpModel httpModel) {
						Museum museum = MCache.getMuseum(mid);
						// If the museum request yields nothing, the exhibit request is never
						// started.
						if (null == museum) {
							activity.setLoading(false);
							activity.viewHidden(viewLoading);
							activity.toast("获取数据失败，请稍候再试");
						} else {
							new MuseumExhibiItemMethod(mid, eid,
									new HttpCallback() {
										@Override
										public void httpCallback(
												HttpModel httpModel) {
											// Loading is cleared before the exhibit lookup, so
											// both outcomes leave the activity ready for another
											// call.
											activity.setLoading(false);
											activity.viewHidden(viewLoading);

											Exhibi exhibi = MCache.getExhibi(
													mid, eid);
											if (null == exhibi) {
												activity.setLoading(false);
												activity.viewHidden(viewLoading);
												activity.toast("获取数据失败，请稍候再试");
											} else {
												Intent intent = activity
														.getIntent(ExhibiDetailActivity.class);
												intent.putExtra("museum_id", mid);
												intent.putExtra("exhibi_id", eid);
												activity.openActivity(intent);
											}
										}
									});
						}
					}
				});
			} else {
				// Same exhibit request and checks as the nested path, without the museum fetch in
				// front.
				new MuseumExhibiItemMethod(mid, eid, new HttpCallback() {
					@Override
					public void httpCallback(HttpModel httpModel) {
						activity.setLoading(false);
						activity.viewHidden(viewLoading);

						// The exhibit is looked up by the mid and eid pair, and the page opens
						// only if it is found.
						Exhibi exhibi = MCache.getExhibi(mid, eid);
						if (null == exhibi) {
							activity.setLoading(false);
							activity.viewHidden(viewLoading);
							activity.toast("获取数据失败，请稍候再试");
						} else {
							Intent intent = activity
									.getIntent(ExhibiDetailActivity.class);
							intent.putExtra("museum_id", mid);
							intent.putExtra("exhibi_id", eid);
							activity.openActivity(intent);
						}
					}
				});
			}
		}
	}

	/**
	 * 跳转到新闻页
	 * 
	 * @param activity
	 * @param url
	 */
	public static void toNewsPage(MActivity activity, String url) {
		Intent intent = activity.getIntent(NewsActivity.class);
		// The page address goes under the key url, the same key the zoom page uses for its image
		// address.
		intent.putExtra("url", url);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到编辑笔记页
	 * 
	 * @param activity
	 * @param mid
	 * @param eid
	 * @param nid
	 */
	public static void toNoteEditPage(MActivity activity, String mid,
			String eid, String nid) {
		// All three ids are passed even when some are null. The edit screen reads them under
		// museum_id, exhibi_id and note_id.
		Intent intent = activity.getIntent(NoteEditActivity.class);
		intent.putExtra("museum_id", mid);
		intent.putExtra("exhibi_id", eid);
		intent.putExtra("note_id", nid);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到笔记列表页
	 * 
	 * @param activity
	 */
	public static void toNoteListPage(MActivity activity) {
		activity.openActivity(NoteListActivity.class);
	}

	/**
	 * 跳转到使用须知页
	 * 
	 * @param activity
	 */
	public static void toRulesPage(MActivity activity) {
		activity.openActivity(RulesActivity.class);
	}

	/**
	 * 跳转到搜索页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param ivBlur
	 */
	public static void toSearchPage(MActivity activity, View viewLoading,
			ImageView ivBlur, String mid) {
		// ivBlur acts as a mode switch. Null means the calling screen is closed after the search
		// page opens. Otherwise the caller stays open and only hides its blur and loading views.
		// No loading flag is checked, because no request is made.
		if (null == ivBlur) {
			Intent intent = activity.getIntent(SearchActivity.class);
			intent.putExtra("museum_id", mid);
			activity.openActivity(intent);
			activity.overridePendingTransition(R.anim.translateyf100to0,
					R.anim.translatey0to0);
			// closeActivity comes after overridePendingTransition, so the slide animation is
			// already chosen for the search page.
			activity.closeActivity();
		} else {
			activity.viewHidden(ivBlur);
			activity.viewHidden(viewLoading);

			Intent intent = activity.getIntent(SearchActivity.class);
			intent.putExtra("museum_id", mid);
			activity.openActivity(intent);
			activity.overridePendingTransition(R.anim.translateyf100to0,
					R.anim.translatey0to0);
		}
	}

	/**
	 * 跳转到图片缩放页
	 * 
	 * @param activity
	 * @param imageUrl
	 * @param direction
	 */
	public static void toZoomImagePage(MActivity activity, String imageUrl,
			int direction) {
		Intent intent = activity.getIntent(ImageShowActivity.class);
		intent.putExtra("url", imageUrl);
		// direction is passed as an int, unchanged, for ImageShowActivity to read.
		intent.putExtra("direction", direction);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到路线地图页
	 * 
	 * @param activity
	 * @param viewLoading
	 * @param mid
	 * @param rid
	 */
	public static void toRouteMapPage(final MActivity activity,
			final View viewLoading, final String mid, final String rid) {
		if (!activity.isLoading()) {
			activity.setLoading(!activity.isLoading());
			activity.viewShow(viewLoading);
			// The route maps are fetched first, but the callback opens the route map page without
			// checking any result.
			new MuseumRouteMapsMethod(mid, rid, new HttpCallback() {
				@Override
				public void httpCallback(HttpModel httpModel) {
					activity.setLoading(false);
					activity.viewHidden(viewLoading);

					Intent intent = activity.getIntent(RouteMapActivity.class);
					intent.putExtra("museum_id", mid);
					intent.putExtra("route_id", rid);
					activity.openActivity(intent);
				}
			});
		}
	}

	/**
	 * 跳转到百度地图页
	 * 
	 * @param activity
	 * @param datas
	 */
	public static void toBaiduMapPage(final MActivity activity,
			final String datas) {
		Intent intent = activity.getIntent(BaiduMapActivity.class);
		// datas is passed as one string under the key museums. Its format is defined by the caller
		// and the map screen, not here.
		intent.putExtra("museums", datas);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到MapQuest地图页
	 * 
	 * @param activity
	 * @param datas
	 */
	public static void toMapquestMapPage(final MActivity activity,
			final String datas) {
		Intent intent = activity.getIntent(MapquestMapActivity.class);
		// Same extra key as the Baidu map page, so both map screens can read the same data string.
		intent.putExtra("museums", datas);
		activity.openActivity(intent);
	}

	/**
	 * 跳转到获取当前位置页
	 * 
	 * @param activity
	 */
	public static void toLocPage(final MActivity activity,
			final View viewLoading, ImageView ivBlur) {
		// Guarded by the loading flag like the network methods, but no request is made. The flag
		// is set to false and the location page opens directly with the slide animation.
		if (!activity.isLoading()) {
			activity.viewHidden(ivBlur);
			activity.viewHidden(viewLoading);
			activity.setLoading(false);

			activity.openActivity(GetLocActivity.class);
			activity.overridePendingTransition(R.anim.translateyf100to0,
					R.anim.translatey0to0);
		}
	}

	/**
	 * 跳转到首页
	 * 
	 * @param activity
	 */
	public static void toMainPage(MActivity activity) {
		// Opens the main page through openActivity(Class) with no extras.
		activity.openActivity(MainActivity.class);
	}

}
