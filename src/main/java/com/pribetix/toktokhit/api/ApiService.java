/*
 * Declares the backend's HTTP endpoints as a Retrofit interface: user profiles and accounts,
 * follow lists, video feeds and search, video upload, per-video reaction counters, categories,
 * languages, comments, support messages and install records. Retrofit builds each request from the
 * annotations. An @Path argument fills its {name} segment, @Field arguments become a form body,
 * and @Part arguments become multipart parts. Every method returns an unexecuted Call, which must
 * be run with execute() or enqueue(), and a Call instance can run only once. Replies are parsed
 * into ApiResponse, into lists of model objects, or, for the counter endpoints, into a bare
 * Integer.
 */
package com.pribetix.toktokhit.api;

import com.pribetix.toktokhit.model.Category;
import com.pribetix.toktokhit.model.Comment;
import com.pribetix.toktokhit.model.ApiResponse;
import com.pribetix.toktokhit.model.Language;
import com.pribetix.toktokhit.model.User;
import com.pribetix.toktokhit.model.Video;

import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Both ids are substituted into path segments. A null for either makes Retrofit throw
     * IllegalArgumentException while building the request, so nothing is sent.
     */
    @GET("user/get/{user}/{me}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> getUser(@Path("user") Integer user,
                              @Path("me") Integer me);

    @GET("version/check/{code}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> checkVersion(@Path("code") Integer code);

    /**
     * Builds exactly the same GET request as checkVersion; the two differ only in method name.
     */
    @GET("version/check/{code}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> checkVersionCode(@Path("code") Integer code);

    /**
     * Retrofit leaves out any form field whose argument is null, so the server receives only the
     * non-null values, not empty strings.
     */
    @FormUrlEncoded
    @POST("user/register/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> registerUser(@Field("name") String name,
                                   @Field("username") String username,
                                   @Field("password") String password,
                                   @Field("type") String type,
                                   @Field("image") String image);

    /**
     * The same null rule applies as in registerUser: passing null for twitter sends no twitter
     * field at all.
     */
    @FormUrlEncoded
    @POST("user/edit/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> editUser(@Field("user") Integer user,
                               @Field("key") String key,
                               @Field("name") String name,
                               @Field("email") String email,
                               @Field("facebook") String facebook,
                               @Field("twitter") String twitter,
                               @Field("instagram") String instagram);

    /**
     * The Java parameter token is sent under the form name token_f. Renaming the parameter changes
     * nothing on the wire; only the annotation value does.
     */
    @FormUrlEncoded
    @POST("user/token/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> updateToken(@Field("user") Integer user,
                                  @Field("key") String key,
                                  @Field("token_f") String token,
                                  @Field("name") String name);


    @GET("user/followers/{user}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<User>> getFollowers(@Path("user") Integer user);

    @GET("user/followings/{user}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<User>> getFollowings(@Path("user") Integer user);

    /**
     * This is a GET, like getFollowings, and its body is parsed as a list of users rather than as
     * an ApiResponse.
     */
    @GET("user/followingstop/{user}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<User>> stopFollowing(@Path("user") Integer user);

    /**
     * The key string is percent-encoded into its own path segment, so a slash inside it becomes
     * %2F and cannot split the URL.
     */
    @GET("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> followUser(@Path("user") Integer user,
                                 @Path("follower") Integer follower,
                                 @Path("key") String key);

    /**
     * The query becomes one percent-encoded path segment; for example "cat videos" is sent as
     * cat%20videos.
     */
    @GET("user/search/{query}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<User>> searchUsers(
            @Path("query") String query);

    @GET("video/by/me/{page}/{user}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> getMyVideos(@Path("page") Integer page,
                                  @Path("user") Integer user);

    /**
     * The parameters are listed in a different order from the URL segments. Retrofit binds them by
     * name, so getVideosByUser(o, l, 7, 2) requests the segments 2/o/l/7.
     */
    @GET("video/by/user/{page}/{order}/{language}/{user}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> getVideosByUser(
            @Path("order") String order,
            @Path("language") String language,
            @Path("user") Integer user,
            @Path("page") Integer page);


    @GET("video/by/category/{page}/{order}/{language}/{category}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> getVideosByCategory(@Path("page") Integer page,
                                          @Path("order") String order,
                                          @Path("language") String language,
                                          @Path("category") Integer category);

    /**
     * Unlike the category and user feeds, page comes after order and language here and the query
     * is last, so callers must follow this signature's order.
     */
    @GET("video/by/query/{order}/{language}/{page}/{query}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> searchVideos(
            @Path("order") String order,
            @Path("language") String language,
            @Path("page") Integer page,
            @Path("query") String query);

    @GET("video/by/random/{language}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> getRandomVideos(
            @Path("language") String language);

    @GET("video/all/{page}/{order}/{language}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> getVideos(
            @Path("page") Integer page,
            @Path("order") String order,
            @Path("language") String language);

    @GET("video/by/follow/{page}/{language}/{user}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Video>> getVideosByFollow(@Path("page") Integer page,
                                        @Path("language") String language,
                                        @Path("user") Integer user);


    /**
     * The video and thumbnail parts carry their own form names and bodies. The String parts are
     * turned into bodies by the Retrofit instance's converter, and any null part is left out.
     */
    @Multipart
    @POST("video/upload/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> uploadVideo(@Part MultipartBody.Part video,
                                  @Part MultipartBody.Part thumbnail,
                                  @Part("id") String id,
                                  @Part("key") String key,
                                  @Part("title") String title,
                                  @Part("description") String description,
                                  @Part("language") String language,
                                  @Part("categories") String categories);

    /**
     * Each counter endpoint posts only the id and parses the response body as a single integer.
     */
    @FormUrlEncoded
    @POST("video/add/view/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addView(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/woow/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addWoow(@Field("id") Integer id);

    /**
     * Every add/ reaction endpoint has a delete/ twin with the same form, except addView and
     * addCopied, which have none.
     */
    @FormUrlEncoded
    @POST("video/delete/woow/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> removeWoow(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/like/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addLike(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/delete/like/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> removeLike(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/love/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addLove(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/delete/love/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> removeLove(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/haha/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addHaha(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/delete/haha/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> removeHaha(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/sad/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addSad(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/delete/sad/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> removeSad(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/angry/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addAngry(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/delete/angry/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> removeAngry(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("video/add/copied/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<Integer> addCopied(@Field("id") Integer id);

    @GET("category/video/all/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Category>> getCategories();

    @GET("category/video/popular/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Category>> getPopularCategories();

    @GET("language/all/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Language>> getLanguages();

    /**
     * Here user is sent as a String while id is an Integer; both go in the form body as text.
     */
    @FormUrlEncoded
    @POST("comment/add/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> addComment(@Field("user") String user,
                                 @Field("id") Integer id,
                                 @Field("comment") String comment);

    @GET("comment/list/{id}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<List<Comment>> getComments(@Path("id") Integer id);

    @FormUrlEncoded
    @POST("support/add/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> addSupport(@Field("email") String email,
                                 @Field("name") String name,
                                 @Field("message") String message);

    /**
     * The install id is a String placed in the path, so a null id throws before sending, and
     * special characters are percent-encoded.
     */
    @GET("install/add/{id}/YOUR_API_KEY/YOUR_APP_KEY/")
    Call<ApiResponse> addInstall(@Path("id") String id);
}
