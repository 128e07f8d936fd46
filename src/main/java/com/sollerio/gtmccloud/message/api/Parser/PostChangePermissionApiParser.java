/*
 * Sends the group and user ids chosen for a thread's permissions to the thread URL through
 * PostChangePermissionAPI, and reports success() or fail() to the RequestCallBack. When selectAll
 * is true, every Permission in both lists is sent whatever its select flag; otherwise only entries
 * whose isSelect() is true are included. Each id is wrapped in its own text/plain RequestBody, so
 * the service receives one list of bodies for groups and one for users, with one body per id.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;
import com.sollerio.gtmccloud.message.api.Method.PostChangePermissionAPI;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostChangePermissionApiParser implements Runnable{
    private RequestCallBack mCallBack;
    private String id;
    /**
     * Raw lists that the constructor fills with Permission objects; run() casts them back to
     * ArrayList<Permission> before reading them.
     */
    ArrayList groupPermissions;
    ArrayList peoplePermissions;
    boolean selectAll;

    public interface RequestCallBack{
        void success();
        void fail();
    }
    public PostChangePermissionApiParser(String id,ArrayList<Permission> groupPermissions,ArrayList<Permission> peoplePermissions,boolean selectAll,RequestCallBack callBack) {
        this.id = id;
        this.groupPermissions =groupPermissions;
        this.peoplePermissions = peoplePermissions;
        this.selectAll = selectAll;
        this.mCallBack = callBack;
    }
    /**
     * Wraps a value as a text/plain body; run() turns each id into a decimal string before calling
     * this.
     */
    private RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public void run() {
        String lang = "";
        if (Hawk.get("now_unit_lang","").equals("tw")){
            lang = "tw";
        }else {
            lang = "en";
        }

        String url = lang + "/threads/" + id + "?token=" + Hawk.get("token");
        // The lists keep the ids in the order of the source lists, and an empty list is still
        // passed to PostAPI when nothing is chosen.
        List<RequestBody> groupIds = new LinkedList<>();
        List<RequestBody> userIds = new LinkedList<>();
        // Example: groups with ids 3 and 5, where only 5 is selected, send bodies "3" and "5" when
        // selectAll is true, and only "5" when it is false.
        if (selectAll){
            for (Permission permission : (ArrayList<Permission>) groupPermissions){
                groupIds.add(toRequestBody(permission.getId()+""));
            }

            for (Permission permission : (ArrayList<Permission>)peoplePermissions){
                userIds.add(toRequestBody(permission.getId()+""));
            }
        }
        else {
            for (Permission permission : (ArrayList<Permission>)groupPermissions){
                if (permission.isSelect()){
                    groupIds.add(toRequestBody(permission.getId()+""));
                }
            }

            for (Permission permission : (ArrayList<Permission>)peoplePermissions){
                if (permission.isSelect()){
                    userIds.add(toRequestBody(permission.getId()+""));
                }
            }
        }


        RRetrofit.create(PostChangePermissionAPI.class)
                .PostAPI(url,groupIds, userIds).enqueue(new Callback<PostCommentBean>() {
            // A successful status is reported as success; an error status or a transport failure
            // calls fail().
            @Override
            public void onResponse(@NonNull Call<PostCommentBean> call, Response<PostCommentBean> response) {
                if (response.isSuccessful()) mCallBack.success();
                else mCallBack.fail();
            }

            @Override
            public void onFailure(Call<PostCommentBean> call, Throwable t) {
                mCallBack.fail();
            }
        });
    }
}
