/*
 * Three form-encoded POST endpoints under the base URL; Retrofit builds the implementation and
 * Gson parses each reply into its bean.
 */
package com.veldatra.xqtool.myretrofit;

import com.veldatra.xqtool.model.LoginBean;
import com.veldatra.xqtool.model.UserInfoBean;
import com.veldatra.xqtool.model.VipBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("user/login")
    Call<LoginBean> userLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/info")
    Call<UserInfoBean> getUserInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/open_vip")
    Call<VipBean> openVip(@FieldMap Map<String, Object> params);
}
