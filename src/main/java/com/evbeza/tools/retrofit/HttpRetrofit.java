/*
 * Declares the app's backend API as a Retrofit interface. Each method POSTs its argument, wrapped
 * in BaseRequest, as the JSON body to a path relative to the base URL set in RetrofitRequest. It
 * returns an RxJava Observable of BaseResponse that holds the endpoint's payload. Instances come
 * from RetrofitRequest.getInstance(HttpRetrofit.class), which routes every call through the shared
 * OkHttp client and its header interceptor. No request is sent until the Observable is subscribed,
 * and each subscription sends a fresh request. Paths carry no leading slash, so they resolve under
 * the base URL's own path rather than at the host root.
 */
package com.evbeza.tools.retrofit;

import com.evbeza.tools.model.request.AlbumInfoRequest;
import com.evbeza.tools.model.request.AlbumListRequest;
import com.evbeza.tools.model.request.AudioChapterRequest;
import com.evbeza.tools.model.request.AudioListRequest;
import com.evbeza.tools.model.request.BaseRequest;
import com.evbeza.tools.model.request.CheckFavRequest;
import com.evbeza.tools.model.request.ConfigRequest;
import com.evbeza.tools.model.request.DownloadRequest;
import com.evbeza.tools.model.request.HeartBeatRequest;
import com.evbeza.tools.model.request.LoginRequest;
import com.evbeza.tools.model.request.MovieChannelTagsRequest;
import com.evbeza.tools.model.request.MovieInfoRequest;
import com.evbeza.tools.model.request.MovieListRequest;
import com.evbeza.tools.model.request.NovelInfoRequest;
import com.evbeza.tools.model.request.NovelListRequest;
import com.evbeza.tools.model.request.RadioChapterRequest;
import com.evbeza.tools.model.request.RadioListRequest;
import com.evbeza.tools.model.request.UpdateFavRequest;
import com.evbeza.tools.model.request.UserFavRequest;
import com.evbeza.tools.model.request.UserHomeRequest;
import com.evbeza.tools.model.request.VideoListRequest;
import com.evbeza.tools.model.request.VideoPromotionRequest;
import com.evbeza.tools.model.response.AlbumInfoResponse;
import com.evbeza.tools.model.response.AlbumListResponse;
import com.evbeza.tools.model.response.AudioChapterResponse;
import com.evbeza.tools.model.response.AudioListResponse;
import com.evbeza.tools.model.response.BaseResponse;
import com.evbeza.tools.model.response.CheckFavResponse;
import com.evbeza.tools.model.response.ConfigResponse;
import com.evbeza.tools.model.response.HeartBeatResponse;
import com.evbeza.tools.model.response.LoginResponse;
import com.evbeza.tools.model.response.MovieChannelTagsResponse;
import com.evbeza.tools.model.response.MovieInfoResponse;
import com.evbeza.tools.model.response.MovieListResponse;
import com.evbeza.tools.model.response.NovelInfoResponse;
import com.evbeza.tools.model.response.NovelListResponse;
import com.evbeza.tools.model.response.OperationResponse;
import com.evbeza.tools.model.response.RadioChapterResponse;
import com.evbeza.tools.model.response.RadioListResponse;
import com.evbeza.tools.model.response.UpdateFavResponse;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.tools.model.response.UserHomeResponse;
import com.evbeza.tools.model.response.UuidResponse;
import com.evbeza.tools.model.response.VideoListResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HttpRetrofit {
    /**
     * The payload here is a plain String, while every other endpoint in this interface wraps a
     * dedicated request class. The UuidResponse it yields carries only the uuid.
     */
    @POST("app/uuid")
    Observable<BaseResponse<UuidResponse>> getUuid(@Body BaseRequest<String> request);

    /**
     * The generic argument of BaseResponse is what Fastjson uses to map the JSON payload. Swapping
     * the response class on any method changes how that endpoint's body is parsed.
     */
    @POST("user/login")
    Observable<BaseResponse<LoginResponse>> login(@Body BaseRequest<LoginRequest> request);

    //我的首页，获取用户信息
    @POST("user/home")
    Observable<BaseResponse<UserHomeResponse>> home(@Body BaseRequest<UserHomeRequest> request);


    /**
     * Config and heartbeat share the app/ prefix with getUuid, but each takes its own request
     * class inside the BaseRequest wrapper.
     */
    @POST("app/config")
    Observable<BaseResponse<ConfigResponse>> getConfig(@Body BaseRequest<ConfigRequest> request);


    /**
     * The returned Observable is cold, so a periodic heartbeat must subscribe again on each tick
     * to send another request. Reusing one emission does not send anything new.
     */
    @POST("app/heartbeat")
    Observable<BaseResponse<HeartBeatResponse>> heartBeat(@Body BaseRequest<HeartBeatRequest> request);

    //小说列表
    @POST("novel/list")
    Observable<BaseResponse<NovelListResponse>> getNovelList(@Body BaseRequest<NovelListRequest> request);

    //小说详情
    @POST("novel/info")
    Observable<BaseResponse<NovelInfoResponse>> getNovelInfo(@Body BaseRequest<NovelInfoRequest> request);


    //专辑列表
    @POST("album/list")
    Observable<BaseResponse<AlbumListResponse>> getAlbumList(@Body BaseRequest<AlbumListRequest> request);

    /**
     * Detail lookup for a single album, the counterpart of getAlbumList in the same way novel/info
     * pairs with novel/list.
     */
    @POST("album/info")
    Observable<BaseResponse<AlbumInfoResponse>> getAlbumInfo(@Body BaseRequest<AlbumInfoRequest> request);

    //FM电台
    //fm分类
    @POST("radio/list")
    Observable<BaseResponse<RadioListResponse>> getRadioList(@Body BaseRequest<RadioListRequest> request);

    //fm章节列表
    @POST("radio/chapters")
    Observable<BaseResponse<RadioChapterResponse>> getRadioChanpter(@Body BaseRequest<RadioChapterRequest> request);

    //   有声小说
    @POST("audio/list")
    Observable<BaseResponse<AudioListResponse>> getAudioList(@Body BaseRequest<AudioListRequest> request);

    /**
     * Chapter list for audio novels. It mirrors radio/chapters but has its own request and
     * response types.
     */
    @POST("audio/chapters")
    Observable<BaseResponse<AudioChapterResponse>> getAudioChapters(@Body BaseRequest<AudioChapterRequest> request);

    //   影视
    @POST("movie/list")
    Observable<BaseResponse<MovieListResponse>> getMovieList(@Body BaseRequest<MovieListRequest> request);

    //电影详情
    @POST("movie/info")
    Observable<BaseResponse<MovieInfoResponse>> getMovieInfo(@Body BaseRequest<MovieInfoRequest> request);

    //影视频道列表
    @POST("movie/tags")
    Observable<BaseResponse<MovieChannelTagsResponse>> getMovieChannelTags(@Body BaseRequest<MovieChannelTagsRequest> request);

    //     短视频
    @POST("video/list")
    Observable<BaseResponse<VideoListResponse>> getVideoList(@Body BaseRequest<VideoListRequest> request);

    /**
     * Shares VideoListResponse with getVideoList, so both endpoints are parsed into the same
     * payload shape. A field added for one also appears, possibly null, in the other.
     */
    @POST("video/promotion")
    Observable<BaseResponse<VideoListResponse>> getVideoPromotions(@Body BaseRequest<VideoPromotionRequest> request);

    //检测内容是否被收藏
    @POST("promotion/checkFav")
    Observable<BaseResponse<CheckFavResponse>> checkFav(@Body BaseRequest<CheckFavRequest> request);

    //收藏、取消收藏
    @POST("promotion/updateFav")
    Observable<BaseResponse<UpdateFavResponse>> updateFav(@Body BaseRequest<UpdateFavRequest> request);

    //下载
    @POST("promotion/download")
    Observable<BaseResponse<OperationResponse>> download(@Body BaseRequest<DownloadRequest> request);

    //我的收藏
    @POST("user/fav")
    Observable<BaseResponse<UserFavResponse>> userFav(@Body BaseRequest<UserFavRequest> request);

}
