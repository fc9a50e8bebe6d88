/*
 * Lets the user write a forum post (title and content) with up to nine images from the camera or
 * gallery, and publish it. The image grid ends with an add-image placeholder. Its click opens a
 * source dialog, whose permission flow resumes through pendingTakePhoto and pendingPickImage in
 * onPermissionsGranted or onActivityResult. On publish, onClick validates the text and strips the
 * placeholder. Non-.bmp images are then compressed with Luban, uploaded one by one on a background
 * thread, and the returned URLs are sent with InsertForumUseCase. Between takePhoto and its
 * result, the photoPath and photoUri fields carry the capture target.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.entity.FileList;
import com.chinamobile.qt.partybuidmeeting.entity.UploadFiles;
import com.chinamobile.qt.partybuidmeeting.entity.UploadPicResponse;
import com.chinamobile.qt.partybuidmeeting.entity.UploadPics;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.chinamobile.qt.partybuidmeeting.http.response.ResetPasswordResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.InsertForumUseCase;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.chinamobile.qt.partybuidmeeting.utils.Aes3;
import com.chinamobile.qt.partybuidmeeting.utils.AndroidkeyboardHeight;
import com.chinamobile.qt.partybuidmeeting.utils.FileType;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.RxKeyboardTool;
import com.chinamobile.qt.partybuidmeeting.utils.StringUtil;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.vincent.filepicker.activity.BaseAppCompatActivity;
import com.vincent.filepicker.activity.BigImagePagerActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.chinamobile.qt.partybuidmeeting.http.tool.ApiService;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.Util;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import unnamed.FileUtils;
import unnamed.LogUtils;
import unnamed.OptionDialog;
import unnamed.PublishImageAdapter;
import unnamed.ToastUtils;

/**
 * Implements EasyPermissions.PermissionCallbacks so that, once onRequestPermissionsResult forwards
 * system results to EasyPermissions, the outcome arrives in onPermissionsGranted or
 * onPermissionsDenied.
 */
public class ForumPublishActivity extends AbsActivity implements EasyPermissions.PermissionCallbacks {
    private ImageView backView , publishBtn ;
    private EasyRecyclerView imgsList ;
    private EditText titleEdit , contentEdit ;
    /**
     * Selection bounds read in the two afterTextChanged callbacks to work out which characters to
     * cut when a length limit is passed.
     */
    private int titleSelectionStart , titleSelectionEnd ,contentSelectionStart , contentSelectionEnd ;
    /**
     * The text as passed to beforeTextChanged; its length is what afterTextChanged compares
     * against the 60 and 255 limits.
     */
    private CharSequence titleBeforeChange ,  contentBeforeChange;
    /**
     * Record which action, camera or gallery, started a permission request, so
     * onPermissionsGranted or a return from the settings screen can resume it; each request method
     * sets one flag and clears the other.
     */
    private boolean pendingPickImage, pendingTakePhoto;

    private UploadFiles uploadFiles ;
    /**
     * Working lists for the image grid; adapterFiles is the list handed to imageAdapter and, like
     * the adapter data, ends with the add-image placeholder whose URL is "choose".
     */
    private List<FileList> tempFiles , adapterFiles;
    private InsertForumUseCase insertUseCase ;
    private String companyId  ;
    private ExceptionHandler exceptionHandler ;
    /**
     * MediaStore row created by takePhoto as the camera's output target; deleted again if the
     * camera returns without RESULT_OK.
     */
    private Uri photoUri ;
    private PublishImageAdapter imageAdapter ;

    @Override
    public int getLayoutId() {
        return R.layout.forum_publish_activity_layout;
    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

    /**
     * Results are dispatched by request code: 256 is the gallery picker, 1280 the camera, 456 the
     * permission request code, and AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE the return from the
     * system settings screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode != RESULT_OK) {
            // A cancelled or failed capture leaves the row inserted by takePhoto with no image
            // behind it, so it is removed here.
            if (requestCode == 1280) {
                getApplicationContext().getContentResolver().delete(photoUri, null, null);
            }
            return;
        } else {
            if (requestCode == 256) {
                if (data != null) {
                    ArrayList<ImageFile> selectList = data.getParcelableArrayListExtra("ResultPickImage");
                    if (selectList != null && selectList.size() > 0) {

                        // Picked images go before the placeholder: the trailing "choose" item is
                        // dropped, each picked file is appended with its path and name, and a
                        // fresh placeholder goes back on the end. Two images plus placeholder and
                        // three picks give five images plus placeholder.
                        tempFiles = imageAdapter.getData();


                        tempFiles.remove(tempFiles.size() - 1);
                        for (BaseFile fileInfo : selectList) {
                            FileList fileList = new FileList();
                            String filePath = fileInfo.getPath();
                            String filename = fileInfo.getName();
                            fileList.setFileUrl(filePath);
                            fileList.setOriginalName(filename);
                            tempFiles.add(fileList);
                        }


                        FileList choseFile = new FileList();
                        choseFile.setFileUrl("choose");
                        choseFile.setOriginalName("chosse");
                        tempFiles.add(choseFile);

                        // adapterFiles is refilled and the adapter reset with it so the grid shows
                        // the new list and adapterFiles keeps matching the adapter data.
                        adapterFiles.clear();
                        adapterFiles.addAll(tempFiles);

                        imageAdapter.clear();
                        imageAdapter.setData(adapterFiles);
                        imgsList.showRecycler();


                    }
                } else {
                    // A RESULT_OK with no intent data is treated as a failed pick.
                    ToastUtil.getInstance(this).showToast("选图失败");
                    return;
                }


            }
            // The pending action is resumed only if the permissions are now held; otherwise the
            // flags stay set.
            if (requestCode == 456) {
                if (EasyPermissions.hasPermissions(this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
                    if (pendingTakePhoto) {
                        takePhoto();
                        pendingTakePhoto = false;
                    }
                    if (pendingPickImage) {
                        openImagePicker();
                        pendingPickImage = false;
                    }
                }
            }
            // photoPath was set by takePhoto before the camera started; the captured file at that
            // path is added the same way as gallery picks, replacing and re-appending the
            // placeholder.
            if (requestCode == 1280) {
                    LogUtils.debug("takephoto",photoPath);

                tempFiles = imageAdapter.getData();


                tempFiles.remove(tempFiles.size() - 1);
                File file = new File(photoPath);
                    FileList fileList = new FileList();
                    fileList.setFileUrl(file.getAbsolutePath());
                    fileList.setOriginalName(file.getName());
                    tempFiles.add(fileList);


                FileList choseFile = new FileList();
                choseFile.setFileUrl("choose");
                choseFile.setOriginalName("chosse");
                tempFiles.add(choseFile);

                adapterFiles.clear();
                adapterFiles.addAll(tempFiles);

                imageAdapter.clear();
                imageAdapter.setData(adapterFiles);
                imgsList.showRecycler();

            }
            // Return from the settings screen opened by onPermissionsDenied: if the user granted
            // the permissions there, the pending action runs; if not, a failure toast is shown and
            // the flags remain.
            if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
                if (EasyPermissions.hasPermissions(this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
                    if (pendingTakePhoto) {
                        pendingTakePhoto = false;
                        takePhoto();
                    }
                    if (pendingPickImage) {
                        pendingPickImage = false;
                        openImagePicker();
                    }
                } else {
                    ToastUtils.getInstance().showToast("权限申请失败!");
                }
            }
        }
    }


    /**
     * The adapter list always ends with the "choose" placeholder. It is removed from a copy here so
     * only real images are uploaded and the adapter keeps its list for another publish attempt.
     */
    private void buildUploadFiles() {
        List<FileList> files = new ArrayList<>(imageAdapter.getData());
        uploadFiles = new UploadFiles();
        files.remove(files.get(files.size()-1));
        uploadFiles.setFileList(files);
    }

    /**
     * Returns the absolute path of a "ForumUploadImage" folder under a package-named folder in
     * external storage, creating it if needed; Luban writes compressed images there and it is
     * cleared after a full upload. When external storage is not mounted it toasts and returns an
     * empty string, which publishWithImages treats as a reason to stop.
     */
    private String getUploadDir() {
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState()))

        {
            String storage_dir = android.os.Environment
                    .getExternalStorageDirectory()
                    + File.separator
                    + this.getPackageName() + File.separator +"ForumUploadImage";
            // 如果不存在就创建
            File dirFile = new File(storage_dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String storageDir = dirFile.getAbsolutePath();

            return storageDir;

        } else {
            ToastUtil.getInstance(this).showToast("SDCard不存在或者写保护");
            return "";
        }
    }
    /**
     * Starts the grid with only the add-image placeholder, so a click on position 0 opens the
     * source dialog. Must run after initView has created imageAdapter and imgsList.
     */
    private void initAdapterData() {

         adapterFiles = new ArrayList<>();

        // 列表末尾的添加图片占位项
        FileList enterFile = new FileList();

        enterFile.setFileUrl("choose");
        enterFile.setOriginalName("chosse");
        adapterFiles.add(enterFile);

        imageAdapter.setData(adapterFiles);
        imgsList.showRecycler();

    }


    /**
     * Submits the post through InsertForumUseCase using the trimmed title and content, the stored
     * companyId and the login token. With null uploadPics (no images attached) an empty file array
     * is sent. The loading dialog passed in is closed in both onError and onNext.
     */
    private void insertForum(UploadPics uploadPics, Dialog dialog) {
        FileList[] fileLists = new FileList[0];

        if (uploadPics != null) {

            List<FileList> fileList = uploadPics.getFileList();
            fileLists = fileList.toArray(new FileList[fileList.size()]);
        }
        insertUseCase = new InsertForumUseCase();
        insertUseCase.setCompanyId(companyId);
        insertUseCase.setTieziTitle(titleEdit.getText().toString().trim());
        insertUseCase.setTieziContent(contentEdit.getText().toString().trim());
        insertUseCase.setFileList(fileLists);
        insertUseCase.setToken(MyApplication.getLoginToken());
        insertUseCase.setUrl(ApiService.Base_URL);
        insertUseCase.execute(new DefaultSubscriber<ResetPasswordResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                WeiboDialogUtils.closeDialog(dialog);

                ToastUtils.getInstance().showToast(getString(R.string.forum_publish_fail));
                // Besides the generic failure toast, the error goes to the exceptionHandler
                // created in initData.
                exceptionHandler.handleException(e);

            }

            @Override
            public void onNext(ResetPasswordResponse data) {
                WeiboDialogUtils.closeDialog(dialog);

                // Only a non-null response with isSucc true counts as success: the user is told, a
                // TXNativeEvent "backForumActivity" is posted on the default EventBus, and the
                // activity finishes. Otherwise the server message is shown if present, or the
                // generic failure string.
                if (data != null) {
                    if (data.isSucc()) {
                        ToastUtils.getInstance().showToast(getString(R.string.forum_publish_suc));

                        EventBus.getDefault().post(new TXNativeEvent("backForumActivity"));

                        finish();
                    } else {
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            ToastUtils.getInstance().showToast(data.getMsg());
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.forum_publish_fail));

                        }
                    }
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.forum_publish_fail));

                }

            }
        });
    }

    /**
     * Compresses every path in copyPassList with Luban into getUploadDir. passList may already
     * hold .bmp paths that skip compression; each compressed file is appended, and when the
     * success count equals copyPassList.size() the combined list is uploaded. Two .bmp and three
     * other images give a passList of two, then five paths after the third success. The count sits
     * in a one-element array so the anonymous listener can change it.
     */
    private void  compressImages( Dialog dialog, List<String> passList, List<String> copyPassList, int[] compressedCount) {
        Luban.with(ForumPublishActivity.this)
                .load(copyPassList)
                .ignoreBy(500)
                .setTargetDir(getUploadDir())
                .setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                compressedCount[0]++;
                passList.add(file.getAbsolutePath());
                if (compressedCount[0] == copyPassList.size()) {
                    startUpload(passList,  dialog);
                }

            }

            // A failure is not counted, so the success count can no longer reach
            // copyPassList.size() and the upload does not start from here; the dialog is closed
            // and the user is told compression failed.
            @Override
            public void onError(Throwable e) {
                WeiboDialogUtils.closeDialog(dialog);
                ToastUtil.getInstance(ForumPublishActivity.this).showToast("图片压缩失败");
            }
        })
                .launch();

    }


    /**
     * The result comes back to onActivityResult with request code 256 and the picks under
     * "ResultPickImage"; the picker's own camera button and name filter are turned off, and its
     * folder list is turned on.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, ImagePickActivity.class);
        intent.putExtra("IsNeedCamera", false);
        // The number still pickable is derived from the current adapter count, which includes the
        // add-image tile, so together with the check in the item click the total stays at 9.
        intent.putExtra("MaxNumber", 10-imageAdapter.getCount());
        intent.putExtra("MaxFileSize", 100);
        intent.putExtra("isNeedFolderList", true);
        intent.putExtra("is_need_filter", false);
        intent.putExtra("filter_name", "");
        startActivityForResult(intent, 256);
    }

    /**
     * Both request methods use request code 456, which onPermissionsGranted matches; the flag set
     * here decides whether the gallery or the camera runs afterwards.
     */
    private void requestPickPermission() {
        pendingPickImage = true;
        pendingTakePhoto = false;
        String rationale = getString(R.string.camera_storage_per);
        EasyPermissions.requestPermissions(this, rationale, 456, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS);
    }

    private void requestCameraPermission() {
        pendingTakePhoto = true;
        pendingPickImage = false;
        String rationale = getString(R.string.camera_storage_per);
        EasyPermissions.requestPermissions(this, rationale, 456, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS);
    }

    /**
     * Position 0 takes a photo and position 1 opens the gallery. On first use of each option a
     * confirm popup explains the permission and cannot be dismissed by back or an outside touch.
     * Confirming clears that option's preference flag so later taps skip the popup; cancelling
     * leaves the flag, so it shows again. Then the action runs at once if permissions are held, or
     * a permission request is made.
     */
    private void showPickSourceDialog() {
        List<String> list = new ArrayList<>();

        list.add("拍照");
        list.add("打开相册");

        new OptionDialog(this, R.style.transparentFrameWindowStyle, new OptionDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:

                        if(PrefUtils.getBoolean(ForumPublishActivity.this,"is_first_use_hd_take_photo",true)){
                            XPopup.Builder builder = new XPopup.Builder(ForumPublishActivity.this)
                                    .dismissOnBackPressed(false).dismissOnTouchOutside(false);
                            builder.asConfirm("提示", "当前应用需要访问您的相机及SD卡读写权限," +
                                            "权限开启后将用于互动功能照片拍摄上传", "取消", "继续",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            PrefUtils.putBoolean(ForumPublishActivity.this,"is_first_use_hd_take_photo",false);

                                            if (EasyPermissions.hasPermissions(ForumPublishActivity.this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
                                                takePhoto();
                                            } else {
                                                requestCameraPermission();
                                            }

                                        }
                                    }
                                    , new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    },false).show();
                        }else {
                            if (EasyPermissions.hasPermissions(ForumPublishActivity.this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
                                takePhoto();
                            } else {
                                requestCameraPermission();
                            }

                        }

                        break;
                    case 1:
                        if(PrefUtils.getBoolean(ForumPublishActivity.this,"is_first_use_hd_take_choose_pic",true)){

                            XPopup.Builder builder = new XPopup.Builder(ForumPublishActivity.this)
                                    .dismissOnBackPressed(false).dismissOnTouchOutside(false);
                            builder.asConfirm("提示", "当前应用需要访问您的相册权限，" +
                                            "权限开启后将用于互动功能照片选择上传", "取消", "继续",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            PrefUtils.putBoolean(ForumPublishActivity.this,"is_first_use_hd_take_choose_pic",false);

                                            if (EasyPermissions.hasPermissions(ForumPublishActivity.this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
                                                openImagePicker();
                                            } else {
                                                requestPickPermission();
                                            }

                                        }
                                    }
                                    , new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    },false).show();
                        }else {
                            if (EasyPermissions.hasPermissions(ForumPublishActivity.this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
                                openImagePicker();
                            } else {
                                requestPickPermission();
                            }
                        }

                        break;
                }
            }
        }, list).show();
    }

    /**
     * Absolute path the camera writes to, set in takePhoto and read when result 1280 arrives.
     */
    private String photoPath ;

    /**
     * 启动系统相机进行拍照
     */
    private void takePhoto() {
        // Returns silently without permissions, so callers check or request them first. The output
        // file is IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg in the public DCIM folder;
        // Locale.ENGLISH keeps the timestamp digits Latin whatever the device locale. The path is
        // registered in MediaStore and the resulting Uri is passed as EXTRA_OUTPUT, so the camera
        // writes the full image to that file.
        if (!EasyPermissions.hasPermissions(this, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS)) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String fileName = "/IMG_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        String destDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        photoPath = new File(destDirectory + fileName).getAbsolutePath();

        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, photoPath);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // If no app can handle the capture intent, no activity is started and a toast explains
        // why.
        if (Util.detectIntent(this, intent)) {
            startActivityForResult(intent,
                    1280);
        } else {
            ToastUtil.getInstance(this).showToast(
                    getString(R.string.vw_no_photo_app));
        }
    }

     /**
      * Uploads each file in turn with a synchronous OkHttp call, so it must run off the UI thread;
      * startUpload gives it a new thread. okNumber counts successes and finishedNumber counts
      * every file processed. Only when all files have succeeded is insertForum called with the
      * returned URLs; other outcomes go through notifyUploadFailed. Three files where the second
      * fails go 1/1, 1/2, 2/3 (ok/finished), and only the last step shows the failure toast.
      */
     public void uploadImages(UploadFiles uploadFiles,boolean needCompress,Dialog dialog) {

            final int[] okNumber = {0};
            final int[] finishedNumber = {0};
            UploadFiles files = new UploadFiles();
            List<FileList> mList = new ArrayList<>();
            UploadPics uploadPics = new UploadPics();
            List<FileList> picsList = new ArrayList<>();
            for (FileList item :
                    uploadFiles.getFileList()) {

                // A new multipart form per file, carrying autoRename=true and the file part.
                MultipartBody.Builder requestbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                File file;
                try {
                    file = new File(item.getFileUrl());
                    String Type = FileType.getMIMEType(file);
                    String name = file.getName();
                    LogUtils.debug("name==", "name:" + name);
                    LogUtils.debug("Type==", "Type:" + Type);
                    // The file name is URL-encoded as UTF-8 for the part header, so "a b.jpg" is
                    // sent as "a+b.jpg" and non-ASCII names become percent escapes.
                    String encodeTypeName = URLEncoder.encode(name, "UTF-8");
                    requestbuilder.addFormDataPart("autoRename","true")
                                .addFormDataPart("file", encodeTypeName,
                                        RequestBody.create(MediaType.parse(Type), file));


                } catch (Exception e) {
                    e.printStackTrace();

                }

                //创建Request
                Request request = new Request.Builder()
                        .url("https://203.0.113.10:443/dwapi/api/party-service/file/tiezifile")
                        .post(requestbuilder.build())
                        .addHeader("Authorization", MyApplication.getLoginToken())
                        .build();
                try {

                    //同步调用,返回Response,会抛出IO异常
                    Response response = OKHttpManager.getInstance().execute(request);

                    // A missing response or body counts the file as finished but failed.
                    if (response != null && response.body() != null) {
                        String responseBody = response.body().string();
                        LogUtils.debug("fileList", "fileList onResponse" + responseBody);

                        UploadPicResponse uploadPicResponse = new UploadPicResponse();
                        try {
                            // Success needs parseable JSON, a non-null content and isSucc true;
                            // parse errors, missing content or isSucc false all count the file as
                            // finished but failed.
                            uploadPicResponse = new Gson().fromJson(responseBody, UploadPicResponse.class);
                            if (uploadPicResponse != null && uploadPicResponse.getContent() != null) {
                                if (uploadPicResponse.isSucc()) {
                                    finishedNumber[0]++;
                                    okNumber[0]++;
                                    FileList fileList = new FileList();
                                    // The file URL returned by the server is passed through
                                    // Aes3.decrypt before being stored; the original name is taken
                                    // from the response.
                                    fileList.setFileUrl(Aes3.decrypt(uploadPicResponse.getContent().getFileUrl(),
                                            "AES_KEY_PLACEHOLDER"));
                                    fileList.setOriginalName(uploadPicResponse.getContent().getOriginFileName());
                                    mList.add(fileList);
                                    picsList.add(fileList);

                                    // okNumber equals the list size only when every file has
                                    // succeeded; the post is then submitted and the compressed
                                    // copies in getUploadDir are deleted.
                                    if (okNumber[0] == uploadFiles.getFileList().size()) {
                                        files.setFileList(mList);
                                        uploadPics.setFileList(picsList);
                                        insertForum(uploadPics, dialog);
                                        FileUtils.deleteDir(getUploadDir(), false);
                                    } else {
                                        // A success that does not complete the set:
                                        // notifyUploadFailed acts only if this was the last file,
                                        // meaning an earlier one failed.
                                        notifyUploadFailed(finishedNumber, uploadFiles, dialog);
                                    }

                                } else {

                                    finishedNumber[0]++;
                                    notifyUploadFailed(finishedNumber, uploadFiles, dialog);

                                }
                            } else {

                                finishedNumber[0]++;
                                notifyUploadFailed(finishedNumber, uploadFiles, dialog);

                            }
                        } catch (Exception e) {

                            LogUtils.debug("fileList", "fileList onFailure" + e.toString());
                            finishedNumber[0]++;

                            notifyUploadFailed(finishedNumber, uploadFiles, dialog);

                        }
                    } else {
                        finishedNumber[0]++;
                        notifyUploadFailed(finishedNumber, uploadFiles, dialog);
                    }
                } catch (IOException e) {
                    LogUtils.debug("fileList", "fileList onFailure" + e.toString());
                    finishedNumber[0]++;

                    notifyUploadFailed(finishedNumber, uploadFiles, dialog);
                }

            }


        }

    /**
     * Runs on the upload thread and is reached from a failure branch, or from a success after an
     * earlier failure. The notice and dialog close happen once every file has been counted, and
     * are posted to the UI thread because ToastUtil and the dialog are touched from there.
     */
    private void notifyUploadFailed(int[] finishedNumber, UploadFiles uploadFiles, Dialog dialog) {
        if (finishedNumber[0] == uploadFiles.getFileList().size()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance(ForumPublishActivity.this).showToast("图片上传失败");

                    WeiboDialogUtils.closeDialog(dialog);

                }
            });

        }
    }

    /**
     * Turns each path into a FileList with the File's name and path, then runs uploadImages on a
     * new thread because the uploads are blocking network calls. An empty list closes the dialog
     * with a notice instead.
     */
    private void startUpload(List<String> passList, Dialog dialog) {
        if (passList.size() == 0) { ToastUtil.getInstance(ForumPublishActivity.this).showToast("未检测到可上传图片");
            WeiboDialogUtils.closeDialog(dialog);
            return;
        }
        UploadFiles uploadFiles = new UploadFiles();
        List<FileList> files = new ArrayList<>();

        for (String item :
                passList) {
            File file = new File(item);
            FileList fileList = new FileList();
            fileList.setOriginalName(file.getName());
            fileList.setFileUrl(file.getPath());
            files.add(fileList);
        }
        uploadFiles.setFileList(files);

        new Thread(new Runnable() {
            @Override
            public void run() {

                uploadImages(uploadFiles, true, dialog);
            }
        }).start();
    }

    /**
     * Shows the loading dialog and splits the attached files: paths whose original name contains
     * ".bmp" go straight into passList, the rest into copyPassList for Luban. It stops before
     * creating a dialog when getUploadDir returns an empty string.
     */
    public void publishWithImages(UploadFiles tempFiles) {
        if (TextUtils.isEmpty(getUploadDir())) {
            return;
        }
        final Dialog dialog = WeiboDialogUtils.createLoadingDialog(ForumPublishActivity.this, "请稍后...");

        final int[] compressedCount = {0};

        List<String> copyPassList = new ArrayList<>();

        List<String> passList = new ArrayList<>();

        // Files whose original name contains ".bmp" skip compression and are uploaded as they are.
        // Every other file goes through Luban first.
        for (Iterator<FileList> iterator = tempFiles.getFileList().iterator();
             iterator.hasNext(); ) {
            FileList item = iterator.next();
            boolean isBmp = item.getOriginalName().contains(".bmp");
            String bmpPath = item.getFileUrl();
            if (isBmp) {

                passList.add(bmpPath);

            } else {
                copyPassList.add(item.getFileUrl());
            }

        }
        // With only .bmp files the upload starts at once; otherwise compressImages starts it after
        // its last successful compression.
        if (copyPassList.size() == 0 && passList.size() > 0) {
            startUpload(passList,dialog);
        } else {
            compressImages(dialog, passList, copyPassList, compressedCount);
        }


    }

    /**
     * Shows a notice, then opens the settings dialog when a permission is permanently denied; that
     * dialog's result comes back through onActivityResult. Otherwise the publish screen closes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.getInstance().showToast(getString(R.string.please_open_cs_per));
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }
    }

    /**
     * Resumes whichever action set its pending flag, clearing the flag first so a later grant does
     * not repeat it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 456) {
            if (pendingTakePhoto) {
                pendingTakePhoto = false;
                takePhoto();
            }
            if (pendingPickImage) {
                pendingPickImage = false;
                openImagePicker();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Publish requires a title, then content, each neither empty nor only whitespace, with a
     * separate toast for each. buildUploadFiles then drops the placeholder. With images the
     * compress-and-upload path runs; otherwise the post is submitted at once with a new loading
     * dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forum_publish_back) {
            finish();
        } else if (view.getId() == R.id.forum_publish_btn) {
            RxKeyboardTool.hideSoftInput(this);
            if (StringUtil.isEmpty(titleEdit.getText().toString()) || StringUtil.isSpace(titleEdit.getText().toString())) {
                ToastUtils.getInstance().showToast("请输入标题");
                return;
            }
            if (StringUtil.isEmpty(contentEdit.getText().toString()) || StringUtil.isSpace(contentEdit.getText().toString())) {
                ToastUtils.getInstance().showToast("请输入内容");
                return;
            }

            buildUploadFiles();
            if (uploadFiles != null && uploadFiles.getFileList() != null && uploadFiles.getFileList().size() > 0) {
                publishWithImages(uploadFiles);

            }else {

                insertForum(null,WeiboDialogUtils.createLoadingDialog(ForumPublishActivity.this,"请稍后..."));
            }

        }

    }

    /**
     * Hides the keyboard and unsubscribes a post request if one was started, before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {
        RxKeyboardTool.hideSoftInput(this);
        if (insertUseCase != null) {
            insertUseCase.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Forwards the system permission result to EasyPermissions, which then calls
     * onPermissionsGranted or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reads companyId from preferences (empty if unset) for insertForum, seeds the grid with the
     * placeholder and installs the grid click handler.
     */
    @Override
    public void initData() {
        getIntent();
        companyId = PrefUtils.getString(ForumPublishActivity.this, "companyId", "");

        initAdapterData();
        imageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The placeholder sits at the last position. A size of 10 means nine images plus
                // the placeholder, so nothing more can be added.
                if (position == (imageAdapter.getData().size() - 1)) {
                    if (imageAdapter.getData().size() == 10) {
                        ToastUtils.getInstance().showToast("最多只能添加9张图片");
                        return;
                    }
                    showPickSourceDialog();

                } else {
                    // Any other position previews the images. The placeholder is left out of
                    // imageList, and because it is last the clicked position is still the right
                    // index: position 2 opens the third image.
                    List<FileList> files = imageAdapter.getData();
                    List<String> imageList = new ArrayList<>();

                    for (int i = 0; i < files.size() - 1; i++) {
                        imageList.add(files.get(i).getFileUrl());
                    }
                    BigImagePagerActivity.start(ForumPublishActivity.this,
                            imageList,position);

                }
            }
        });

        exceptionHandler = new ExceptionHandler(this);

    }

    /**
     * Binds the views, installs the 60- and 255-character limits on title and content, and sets up
     * a three-column grid. imageAdapter is created here, so this must run before initData.
     */
    @Override
    public void initView() {
        AndroidkeyboardHeight.assistActivity(this);
        backView = (ImageView) findViewById(R.id.forum_publish_back);
        publishBtn = (ImageView) findViewById(R.id.forum_publish_btn);
        imgsList = (EasyRecyclerView) findViewById(R.id.forum_publish_imgs_list);
        titleEdit = (EditText) findViewById(R.id.forum_publish_title_edit);
        contentEdit = (EditText) findViewById(R.id.forum_publish_content_edit);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                titleBeforeChange = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                titleSelectionStart = titleEdit.getSelectionStart();
                titleSelectionEnd = titleEdit.getSelectionEnd();
                // Over 60 characters, the range from one before the selection start to the
                // selection end is deleted. With no selection and the cursor at 61, that removes
                // the character at index 60, which is the one just typed. The cursor is put back
                // where the deletion left it, since setText moves it to the start.
                if (titleBeforeChange.length() > 60) {
                    ToastUtils.getInstance().showToast("最多只能输入60个字哦！");
                    s.delete(titleSelectionStart - 1, titleSelectionEnd);
                    int selection = Selection.getSelectionEnd(s);
                    titleEdit.setText(s);
                    titleEdit.setSelection(selection);
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                contentBeforeChange = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                contentSelectionStart = contentEdit.getSelectionStart();
                contentSelectionEnd = contentEdit.getSelectionEnd();
                // Same cut as for the title: with no selection and the cursor at 256, the
                // character at index 255 is removed and the cursor is put back there.
                if (contentBeforeChange.length() > 255) {
                    ToastUtils.getInstance().showToast("最多只能输入255个字哦！");
                    s.delete(contentSelectionStart - 1, contentSelectionEnd);
                    int selection = Selection.getSelectionEnd(s);
                    contentEdit.setText(s);
                    contentEdit.setSelection(selection);
                }
            }
        });
        // Scrolling is turned off in both directions, so the grid does not scroll on its own.
        imgsList.setLayoutManager(new GridLayoutManager(this, 3) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        backView.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        imageAdapter = new PublishImageAdapter(this);
        imgsList.setAdapter(imageAdapter);

    }
}
