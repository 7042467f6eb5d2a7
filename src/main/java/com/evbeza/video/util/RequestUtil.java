/*
 * Wraps the app's backend calls. Each public method builds a typed request, wraps it with
 * BaseRequest.build, and sends it through the HttpRetrofit service on an IO thread. The reply is
 * then handled on the Android main thread. Replies go to a caller's OnLoadCompleteListener, to the
 * LocalData cache or GlobalAppConfig, or to an EventUtil broadcast keyed by a MessageTypeEnum.
 * Most calls go through processHttpRetrofitResponse, which forwards data or errors straight to the
 * listener. The movie channel tag, list and info loaders subscribe directly instead, and share
 * retryRecord to re-issue a request after a delay when the reply carries no data.
 */
package com.evbeza.video.util;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.constant.ResponseCodeEnum;
import com.evbeza.tools.handle.BaseObserver;
import com.evbeza.tools.model.dto.BottomTabbarItem;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.model.request.AlbumInfoRequest;
import com.evbeza.tools.model.request.AlbumListRequest;
import com.evbeza.tools.model.request.AudioChapterRequest;
import com.evbeza.tools.model.request.AudioListRequest;
import com.evbeza.tools.model.request.BaseRequest;
import com.evbeza.tools.model.request.CheckFavRequest;
import com.evbeza.tools.model.request.ConfigRequest;
import com.evbeza.tools.model.request.DownloadRequest;
import com.evbeza.tools.model.request.LoginRequest;
import com.evbeza.tools.model.request.MovieChannelTagsRequest;
import com.evbeza.tools.model.request.MovieInfoRequest;
import com.evbeza.tools.model.request.MovieListRequest;
import com.evbeza.tools.model.request.NovelInfoRequest;
import com.evbeza.tools.model.request.NovelListRequest;
import com.evbeza.tools.model.request.UpdateFavRequest;
import com.evbeza.tools.model.request.UserFavRequest;
import com.evbeza.tools.model.request.UserHomeRequest;
import com.evbeza.tools.model.request.VideoListRequest;
import com.evbeza.tools.model.request.VideoPromotionRequest;
import com.evbeza.tools.model.response.BaseResponse;
import com.evbeza.tools.model.response.ConfigResponse;
import com.evbeza.tools.model.response.LoginResponse;
import com.evbeza.tools.model.response.MovieChannelTagsResponse;
import com.evbeza.tools.model.response.MovieInfoResponse;
import com.evbeza.tools.model.response.MovieListResponse;
import com.evbeza.tools.model.response.OperationResponse;
import com.evbeza.tools.model.response.UpdateFavResponse;
import com.evbeza.tools.retrofit.HttpRetrofit;
import com.evbeza.tools.retrofit.RetrofitRequest;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.handler.LoginCheckObserver;
import com.evbeza.video.listener.LoginSuccessListener;
import com.evbeza.video.listener.OnLoadCompleteListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * Has only static members, so the counters in retryRecord live for the whole process and are
 * shared by every caller.
 */
public class RequestUtil {

	/**
	 * Delay in milliseconds before a retry, as passed to Handler.postDelayed.
	 */
	private static final Integer RETRY_TTL = 1500;

	/**
	 * Number of retries allowed after the first attempt. A key's counter goes from 0 to 1 to 2
	 * across two empty replies, so the third empty reply finds 2 >= 2, resets the counter and
	 * stops, giving at most three attempts.
	 */
	private static final Integer MAX_RETRY = 2;

	/**
	 * Retry counts per request key, where StringUtil.generateKey builds the key from the call's
	 * arguments. The map is touched only in the reply callbacks, which run on the main thread, and
	 * its entries are set back to 0 rather than removed.
	 */
	private static final HashMap<String, Integer> retryRecord = new HashMap<>();


	/**
	 * APP基础数据初始化
	 */
	public static void initConfig(final Context context) {
		// Fetches the app configuration and stores every part of it before deciding whether setup
		// succeeded, so LocalData is filled even when the tab bar list comes back empty.
		processHttpRetrofitResponse(context, getHttpRetrofit().getConfig(BaseRequest.build(new ConfigRequest())),
				new OnLoadCompleteListener() {
			@Override
			public void onSuccess(Object o) {
				ConfigResponse data = (ConfigResponse) o;
				List<BottomTabbarItem> bottomTabbarItems = data.getBottomTabbarItems();
				LocalData.setBottomTabbarItems(bottomTabbarItems);
				LocalData.setUserPromotionItems(data.getUserPromotionItems());

				LocalData.setCategorys(PageTypeEnum.MOVIE, data.getMovieChannelItems());
				LocalData.setCategorys(PageTypeEnum.PHOTO, data.getAlbumCategoryItems());
				LocalData.setCategorys(PageTypeEnum.NOVEL, data.getNovelCategoryItems());
				LocalData.setCategorys(PageTypeEnum.AUDIO, data.getAudioCategoryItems());
				LocalData.setCategorys(PageTypeEnum.VIDEO, data.getVideoCategoryItems());

				GlobalAppConfig.versionInfo = data.getVersionInfo();

				// Only the bottom tab bar decides success: CONFIG_INIT is posted when it has
				// items, while an empty or null list shows the same toast as a failed request.
				if (CollectionUtil.isEmpty(bottomTabbarItems)) {
					ToastUtil.showLong(context, "config init error");
				} else {
					EventUtil.post(MessageTypeEnum.CONFIG_INIT, "SUCCESS");
				}
			}

			@Override
			public void onFailed(Throwable throwable) {
				ToastUtil.showLong(context, "config init error");
			}
		});
	}

	/**
	 * 加载影片分类
	 */
	public static void initMovieChannelTags(final Context context, final String channel) {
		// subscribeOn places the network call on an IO thread wherever it appears in the chain.
		// observeOn delivers the reply, and with it the retry bookkeeping below, on the main
		// thread.
		RetrofitRequest.getInstance(HttpRetrofit.class)
				.getMovieChannelTags(BaseRequest.build(new MovieChannelTagsRequest(channel)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new BaseObserver<MovieChannelTagsResponse>(context) {
					@Override
					protected void onHandleSuccess(MovieChannelTagsResponse data) {
						// retry
						String key = StringUtil.generateKey(new String[]{channel});
						// A missing entry counts as no retries yet.
						Integer retry = retryRecord.get(key);
						if (retry == null) { retry = 0; }
						// Unlike the list and info loaders, this one retries on an empty tag list
						// as well as on a null body.
						if (data != null && !CollectionUtil.isEmpty(data.getData())) {
							List<Category> items = data.getData();
							LocalData.setMovieChannelTags(channel, items);
							EventUtil.post(MessageTypeEnum.MOVIE_CHANNEL_TAGS_INIT, JSON.toJSONString(items));
							retryRecord.put(key, 0);
						} else if (retry < MAX_RETRY) {
							// The Handler binds to the looper of the calling thread, here the main
							// thread. The re-issued call runs 1.5 seconds later and sees the
							// counter written on the next line.
							new Handler().postDelayed(() -> initMovieChannelTags(context, channel),RETRY_TTL);
							retryRecord.put(key, ++retry);
						} else {
							// After the retries run out nothing is posted, so listeners of
							// MOVIE_CHANNEL_TAGS_INIT hear nothing for this channel. The reset
							// lets a later call start again from zero.
							retryRecord.put(key, 0);
						}
					}
				});
	}

	/**
	 * 加载影片列表
	 */
	public static void loadMovieList(final Context context, final String channel, final String keywords, final Integer page, final OnLoadCompleteListener listener) {
		RetrofitRequest.getInstance(HttpRetrofit.class)
				.getMovieList(BaseRequest.build(MovieListRequest.build(page, channel, keywords)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new BaseObserver<MovieListResponse>(context) {
					@Override
					protected void onHandleSuccess(MovieListResponse data) {
						// retry
						String key = StringUtil.generateKey(new String[]{channel, keywords, String.valueOf(page)});
						// Only a null body triggers a retry. A body with an empty item list is
						// cached and passed on as a success.
						if (data == null) {
							Integer retry = retryRecord.get(key);
							if (retry == null) { retry = 0; }
							if (retry >= MAX_RETRY) {
								retryRecord.put(key, 0);
								// The caller hears of the failure once the retries run out.
								if (listener != null) {
									listener.onFailed(new IllegalStateException("movie list data is null"));
								}
							} else {
								// The retry hands on the caller's listener, which hears the result of
								// whichever attempt ends the call.
								new Handler().postDelayed(() -> loadMovieList(context, channel, keywords, page, listener),RETRY_TTL);
								retryRecord.put(key, ++retry);
							}
						} else {
							// The counter is reset only if the key already exists, so a success on
							// the first attempt adds no entry for each page loaded.
							if (retryRecord.containsKey(key)) {
								retryRecord.put(key, 0);
							}
							// The items are cached under channel, keywords and page before the
							// listener is told.
							LocalData.setMovieCategoryItems(channel, keywords, page, data.getItems());
							if (listener != null) {
								listener.onSuccess(data);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						// Transport errors reach the listener here. Null data goes to the retry
						// path above, which calls onFailed once the retries run out.
						super.onError(e);
						if (listener != null) {
							listener.onFailed(e);
						}
					}
				});
	}

	/**
	 * 加载影片详情
	 */
	public static void loadMovieInfo(final Context context, final String channel, final String remark) {
		RetrofitRequest.getInstance(HttpRetrofit.class)
				.getMovieInfo(BaseRequest.build(MovieInfoRequest.build(channel, remark)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new BaseObserver<MovieInfoResponse>(context) {
					@Override
					protected void onHandleSuccess(MovieInfoResponse data) {
						String key = StringUtil.generateKey(new String[]{channel, remark});
						// Follows the same retry rule as loadMovieList but has no listener. Once
						// the retries run out, the counter is reset and no event is posted.
						if (data == null) {
							Integer retry = retryRecord.get(key);
							if (retry == null) { retry = 0; }
							if (retry >= MAX_RETRY) {
								retryRecord.put(key, 0);
							} else {
								new Handler().postDelayed(() -> loadMovieInfo(context, channel, remark), RETRY_TTL);
								retryRecord.put(key, ++retry);
							}
						} else {
							if (retryRecord.containsKey(key)) {
								retryRecord.put(key, 0);
							}
							// The reply is turned into a MovieItem and broadcast as JSON text
							// under MOVIE_INFO_INIT rather than returned to the caller.
							EventUtil.post(MessageTypeEnum.MOVIE_INFO_INIT, JSON.toJSONString(MovieItem.build(data)));
						}
					}
				});
	}

	/**
	 * 加载小说列表
	 */
	public static void loadNovelList(final Context context, final Integer page, final String channel, final String keywords, final OnLoadCompleteListener listener) {
		// Like the other thin loaders below, this passes the caller's listener to
		// processHttpRetrofitResponse. There is no retry, and a null listener just discards the
		// result.
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getNovelList(BaseRequest.build(NovelListRequest.build(page, channel, keywords))),
				listener);
	}

	/**
	 * 加载小说详情
	 */
	public static void loadNovelInfo(final Context context, final String novelId, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getNovelInfo(BaseRequest.build(new NovelInfoRequest(novelId))),
				listener);
	}

	/**
	 * 加载专辑
	 */
	public static void loadAlbumList(final Context context, final String channel, final Integer page, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getAlbumList(BaseRequest.build(AlbumListRequest.build(page, channel))),
				listener);
	}

	/**
	 * 加载渠道视频
	 */
	public static void loadVideoList(final Context context, final String channel, final String keywords, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getVideoList(BaseRequest.build(VideoListRequest.build(channel, keywords))),
				listener);
	}

	/**
	 * 加载专辑详情
	 */
	public static void loadAlbumInfo(final Context context, final Integer albumId, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getAlbumInfo(BaseRequest.build(new AlbumInfoRequest(albumId))),
				listener);
	}

	/**
	 * 是否已收藏
	 */
	public static void checkFav(final Context context, final PromotionTypeEnum promotionType, final String targetId, OnLoadCompleteListener listener) {
		// promotionType.getType() is called while the request is built, so promotionType must not
		// be null.
		processHttpRetrofitResponse(context,
				getHttpRetrofit().checkFav(BaseRequest.build(CheckFavRequest.build(promotionType.getType(), targetId))),
				listener);
	}

	/**
	 * 更新收藏状态
	 */
	public static void updateFav(final Context context, final PromotionTypeEnum promotionType, final String targetId, final Boolean favorite) {
		// The caller gets no callback; the outcome is only broadcast as FAV_UPDATE_SUCCESS with
		// the response serialized to JSON. The reply is handled by LoginCheckObserver instead of
		// BaseObserver.
		RetrofitRequest.getInstance(HttpRetrofit.class)
				.updateFav(BaseRequest.build(UpdateFavRequest.build(promotionType.getType(), targetId, favorite)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new LoginCheckObserver<UpdateFavResponse>(context) {
					@Override
					protected void onHandleSuccess(UpdateFavResponse data) {
						EventUtil.post(MessageTypeEnum.FAV_UPDATE_SUCCESS, JSON.toJSONString(data));
					}
				});
	}

	/**
	 * 下载
	 */
	public static void download(final Context context, final PromotionTypeEnum promotionType, final String targetId, final OnLoadCompleteListener listener) {
		RetrofitRequest.getInstance(HttpRetrofit.class)
				.download(BaseRequest.build(new DownloadRequest(promotionType.getType(), targetId)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new LoginCheckObserver<OperationResponse>(context) {
					@Override
					protected void onHandleSuccess(OperationResponse data) {
						// The listener is called without a null check, so callers must pass one.
						// It hears only successful replies and has no failure callback here.
						listener.onSuccess(data);
					}
				});
	}

	/**
	 * 登录
	 */
	public static void login(final Context context, final String username, final String password, final LoginSuccessListener listener) {
		RetrofitRequest.getInstance(HttpRetrofit.class)
				.login(BaseRequest.build(LoginRequest.build(username, password)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new BaseObserver<LoginResponse>(context) {
					@Override
					protected void onHandleSuccess(LoginResponse data) {
						// The token is saved to shared preferences and to the in-memory user info,
						// and the favourite reload flag is reset. Only then are LOGIN_SUCCESS
						// subscribers and the listener told, so both see the new session state.
						// The listener is called without a null check.
						String token = data.getToken();
						SharePreferencesUtil.initToken(context, token);
						GlobalAppConfig.userInfo.setToken(token);
						GlobalAppConfig.userInfo.setUsername(data.getUsername());
						LocalData.resetNeedReloadFav();
						EventUtil.post(MessageTypeEnum.LOGIN_SUCCESS, JSON.toJSONString(data));
						listener.onSuccess();
					}

					@Override
					protected void onHandlerError(ResponseCodeEnum rce, String msg) {
						// Server-side login errors are shown as a toast of the server's message,
						// and the listener is not called.
						ToastUtil.show(context, msg);
					}
				});
	}

	/**
	 * home
	 */
	public static void home(final Context context, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().home(BaseRequest.build(new UserHomeRequest())),
				listener);
	}

	/**
	 * 用户收藏列表
	 */
	public static void loadFavList(final Context context, final Integer type, final Integer page, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().userFav(BaseRequest.build(UserFavRequest.build(type, page))),
				listener);
	}

	/**
	 * 音频列表
	 */
	public static void loadAudioList(final Context context, final Integer page, final Integer pageSize, final String channel, final String keywords, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getAudioList(BaseRequest.build(AudioListRequest.build(page, pageSize, channel, keywords))),
				listener);
	}

	/**
	 * 音频章节
	 */
	public static void loadAudioChapters(final Context context, final Integer page, final Long albumId, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getAudioChapters(BaseRequest.build(AudioChapterRequest.build(albumId, page))),
				listener);
	}

	/**
	 * 视频推广
	 */
	public static void loadVideoPromotions(final Context context, final String videoId, final String position, final OnLoadCompleteListener listener) {
		processHttpRetrofitResponse(context,
				getHttpRetrofit().getVideoPromotions(BaseRequest.build(VideoPromotionRequest.build(videoId, position))),
				listener);
	}


	/**
	 * Fetches the HttpRetrofit service the same way the directly subscribing methods do inline.
	 */
	private static HttpRetrofit getHttpRetrofit() {
		return RetrofitRequest.getInstance(HttpRetrofit.class);
	}

	/**
	 * Shared path for the plain loaders. BaseObserver subscribes to the BaseResponse wrapper and
	 * hands onHandleSuccess the unwrapped data of type T, which goes to the listener unchanged. A
	 * null listener is allowed and simply ignored.
	 */
	private static <T> void processHttpRetrofitResponse(final Context context, Observable<BaseResponse<T>> observable, OnLoadCompleteListener listener) {
		observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<T>(context) {
			@Override
			protected void onHandleSuccess(T data) {
				if (listener != null) {
					listener.onSuccess(data);
				}
			}

			@Override
			public void onError(Throwable e) {
				// BaseObserver's own error handling runs before the listener's onFailed.
				super.onError(e);
				if (listener != null) {
					listener.onFailed(e);
				}
			}
		});
	}


}
