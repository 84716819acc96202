/*
 * Uploads local files to OSS object storage using short-lived STS credentials from a signed HTTP
 * endpoint, then reports each upload back to the same service to get a server-side file id. In the
 * callback chains, getAuthSts leads to an upload method, then getFileMD5, then a notification
 * call, and each step starts only from the previous step's success callback. The blocking variants
 * run the same steps in a plain loop on the calling thread. Every service request signs its query
 * parameters through SingUtil over a TreeMap plus a timestamp from Utils.getTS. Upload, MD5 and
 * notification results are posted through mHandler, so they run on the Looper of the thread that
 * built this object.
 */
package com.dorrivan.labapposs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorrivan.labapposs.bean.AuthInfo;
import com.dorrivan.labapposs.bean.FileUploadNotifInfo;
import com.dorrivan.labapposs.bean.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds no per-upload state: each method builds its own request, OSS client and thread, and only
 * context and mHandler are shared between calls.
 */
public class DorrivanOSS {
    // The upload service; the system property ucut.upload.url points it elsewhere.
    private static final String SERVER = System.getProperty("ucut.upload.url", "https://api.upload-service.example/");
    // Data.
    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs DorrivanOSS and
     * fails on a thread without one; every Runnable posted through it runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The context is used only to build an OSSClient inside each upload method.
     */
    public DorrivanOSS(Context context) {
        this.context = context;
    }

    /**
     * Simple Upload File To CloudFile.
     *
     * @param file      Need upload file.
     * @param mac       Device Mac id.
     * @param appName   Application name.
     */
    public void simpleUploadCloudFile(final File file, final String mac, final String appName, final OnUploadFileCall call) {
        // Step one of the chain fetches STS credentials for this mac and appName; each later step
        // runs only inside the previous step's success callback, so a failure at any step stops
        // the chain and reaches call.onFailure.
        getAuthSts(mac, appName, new OnAuthStsCall() {
            @Override
            public void onFailure(Exception e) {
                call.onFailure(e);
            }

            @Override
            public void call(AuthInfo authInfo) {

                // If upCloudloadFile throws synchronously, for a missing file or null credentials,
                // the throw happens inside getAuthSts's parse try block and comes back as its
                // generic onFailure.
                upCloudloadFile(file, appName, authInfo.getData(), new OnUploadFileCall() {
                    @Override
                    public void onSuccess(String etag, String path, String relativePath) {
                        // The MD5 is computed only after the object is stored, on its own thread,
                        // and is delivered back through mHandler.
                        getFileMD5(file, new OnFileMD5Call() {
                            @Override
                            public void call(String fileMd5) {
                                if (fileMd5 == null) {
                                    call.onFailure(new RuntimeException("get file Md5 failure"));
                                    return;
                                }

                                // This notification variant URL-encodes the path and sends appName
                                // as app_type.
                                getCloudFileUploadNotif(mac, etag, relativePath, fileMd5, appName, new OnFileUploadNotifCall() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        call.onFailure(e);
                                        Log.e("notifFail",e.getMessage());

                                    }

                                    @Override
                                    public void call(FileUploadNotifInfo fileUploadNotifInfo) {
                                        // A code of 1 is the only accepted result; the first
                                        // onSuccess argument then carries the server-assigned id
                                        // rather than the ETag, while path is the download URL
                                        // built during the upload.
                                        if (fileUploadNotifInfo.getCode() == 1) {
                                            call.onSuccess(fileUploadNotifInfo.getData().getId(), path, relativePath);
                                        } else {
                                            Log.e("notifFail",fileMd5);
                                            call.onFailure(new RuntimeException("file upload notif failure"));
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        call.onFailure(e);
                    }
                });
            }
        });

    }

    /**
     * Simple Upload File To UFile.
     *
     * @param file      Need upload file.
     * @param mac       Device Mac id.
     * @param appName   Application name.
     */
    public void simpleUploadFile(final File file, final String mac, final String appName, final OnUploadFileCall call) {
        // Same chain as simpleUploadCloudFile, but it goes through uploadFile and
        // getFileUploadNotif, which sends the path unencoded.
        getAuthSts(mac, appName, new OnAuthStsCall() {
            @Override
            public void onFailure(Exception e) {
                call.onFailure(e);
            }

            @Override
            public void call(AuthInfo authInfo) {

                uploadFile(file, appName, authInfo.getData(), new OnUploadFileCall() {
                    @Override
                    public void onSuccess(String etag, String path, String relativePath) {
                        getFileMD5(file, new OnFileMD5Call() {
                            @Override
                            public void call(String fileMd5) {
                                if (fileMd5 == null) {
                                    call.onFailure(new RuntimeException("get file Md5 failure"));
                                    return;
                                }

                                // app_type is the fixed string "UFile" here, and appName only
                                // shapes the STS request, because the asynchronous uploadFile does
                                // not use it in the object key.
                                getFileUploadNotif(mac, etag, relativePath, fileMd5, "UFile", new OnFileUploadNotifCall() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        call.onFailure(e);
                                    }

                                    @Override
                                    public void call(FileUploadNotifInfo fileUploadNotifInfo) {
                                        if (fileUploadNotifInfo.getCode() == 1) {
                                            call.onSuccess(fileUploadNotifInfo.getData().getId(), path, relativePath);
                                        } else {
                                            call.onFailure(new RuntimeException("file upload notif failure"));
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        call.onFailure(e);
                    }
                });
            }
        });

    }

    /**
     * Simple Upload File.
     *
     * @param file      Need upload file.
     * @param mac       Device Mac id.
     * @param appName   Application name.
     */
    public void simpleUploadFile(final File file, final String mac, final String appName, final OnSimpleUploadFileCall call) {
        // Differs from the other overload only in sending appName as app_type and in reporting
        // through OnSimpleUploadFileCall, which drops relativePath.
        getAuthSts(mac, appName, new OnAuthStsCall() {
            @Override
            public void onFailure(Exception e) {
                call.onFailure(e);
            }

            @Override
            public void call(AuthInfo authInfo) {

                uploadFile(file, appName, authInfo.getData(), new OnUploadFileCall() {
                    @Override
                    public void onSuccess(String etag, String path, String relativePath) {
                        getFileMD5(file, new OnFileMD5Call() {
                            @Override
                            public void call(String fileMd5) {
                                if (fileMd5 == null) {
                                    call.onFailure(new RuntimeException("get file Md5 failure"));
                                    return;
                                }

                                getFileUploadNotif(mac, etag, relativePath, fileMd5, appName, new OnFileUploadNotifCall() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        call.onFailure(e);
                                    }

                                    @Override
                                    public void call(FileUploadNotifInfo fileUploadNotifInfo) {
                                        if (fileUploadNotifInfo.getCode() == 1) {
                                            // id comes from the notification response; path is the
                                            // download URL that uploadFile built from the domain
                                            // and key.
                                            call.onSuccess(fileUploadNotifInfo.getData().getId(), path);
                                        } else {
                                            call.onFailure(new RuntimeException("file upload notify failure"));
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        call.onFailure(e);
                    }
                });
            }
        });

    }

    /**
     * Upload mutil Files Synchronous. can return all Files ID.
     */
    public List<String> synSimpleUploadFile(List<File> files, String mac, String appName) {
        // Blocking: every STS request, putObject and notification runs on the calling thread, so
        // call this from a background thread.
        List<String> list = new ArrayList<>();

        // Files are processed one at a time, and a null result at any step skips that file. The
        // list holds ids only for files that passed every step, in input order; an empty input
        // gives an empty list.
        for (File file : files) {
            // Credentials are requested anew for each file, using the fixed position value of
            // getAuthInfo rather than appName.
            AuthInfo authInfo = getAuthInfo(mac);
            // Checking the file here means uploadFile never reaches its RuntimeException for a
            // null or missing file.
            if (authInfo == null || authInfo.getData() == null || file == null || !file.exists()) {
                continue;
            }

            UploadFileInfo uploadFileInfo = uploadFile(file, appName, authInfo.getData());
            if (uploadFileInfo == null) {
                continue;
            }

            // Hashing starts only after the upload succeeds and blocks while the whole file is
            // read.
            String fileMD5 = getFileMD5(file);
            FileUploadNotifInfo fileUploadNotifInfo = getFileUploadNotif(mac, uploadFileInfo.getEtag(), uploadFileInfo.getRelativePath(), fileMD5, appName);
            // All three checks together keep a null id out of the result.
            if (fileUploadNotifInfo == null || fileUploadNotifInfo.getData() == null || fileUploadNotifInfo.getData().getId() == null) {
                continue;
            }

            list.add(fileUploadNotifInfo.getData().getId());
        }

        return list;
    }

    /**
     * Upload multi File Asynchronous.
     */
    public void OnSimpleUploadFiles(final List<File> files, final String mac, final String appName,
                                    final OnSimpleUploadFilesCall call) {
        // Runs the loop of synSimpleUploadFile on one new thread, then posts the whole list
        // through mHandler in a single onSuccess; there is no failure callback, so failed files
        // just do not appear.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled only on the worker thread and read by the posted Runnable after the loop
                // has finished.
                final List<String> list = new ArrayList<>();

                for (File file : files) {
                    AuthInfo authInfo = getAuthInfo(mac);
                    if (authInfo == null || authInfo.getData() == null || file == null || !file.exists()) {
                        continue;
                    }

                    UploadFileInfo uploadFileInfo = uploadFile(file, appName, authInfo.getData());
                    if (uploadFileInfo == null) {
                        continue;
                    }

                    String fileMD5 = getFileMD5(file);
                    FileUploadNotifInfo fileUploadNotifInfo = getFileUploadNotif(mac, uploadFileInfo.getEtag(), uploadFileInfo.getRelativePath(), fileMD5, appName);
                    // Only data is checked here, so a notification whose data has a null id adds
                    // null to the list.
                    if (fileUploadNotifInfo == null || fileUploadNotifInfo.getData() == null) {
                        continue;
                    }
                    list.add(fileUploadNotifInfo.getData().getId());
                }

                // Posted once, after every file has been tried.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        call.onSuccess(list);
                    }
                });
            }
        }).start();
    }

    /**
     * Get AuthorizationInfo Synchronous.
     */
    public AuthInfo getAuthInfo(String mac) {

        // Blocking STS request; data stays null when the request or the JSON parse throws, so
        // callers must null-check both the result and getData().
        String ts = Utils.getTS();
        // The TreeMap keeps the signed parameters in sorted key order (from, mac, position, ts)
        // for SingUtil.createSign; the URL below repeats exactly these values so the query matches
        // what was signed.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("mac", mac);
        param.put("ts", ts);
        //默认写死
        param.put("from", "client");
        // position is fixed here, whereas getAuthSts takes it from appName.
        param.put("position", "ufile-online-preview");

        String sign = SingUtil.createSign(param);
        // Values go into the query without URL encoding, exactly as they were signed.
        String getUrl = String.format(SERVER + "resource/getAuthSts?mac=%s&ts=%s&from=%s&position=%s&sign=%s",
                mac, ts, "client", "ufile-online-preview", sign);

        AuthInfo data = null;
        try {
            String datas = OkHttpUtil.getInstance().synSendGet(getUrl);
            data = JSON.parseObject(datas, AuthInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Get AuthorizationInfo Asynchronous.
     */
    public void getAuthSts(String mac, String appName, final OnAuthStsCall call) {

        // Non-blocking counterpart of getAuthInfo, signing appName as the position value.
        String ts = Utils.getTS();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("mac", mac);
        param.put("ts", ts);
        //默认写死
        param.put("from", "client");
        param.put("position", appName);


        String sign = SingUtil.createSign(param);
        String getUrl = String.format(SERVER + "resource/getAuthSts?mac=%s&ts=%s&from=%s&position=%s&sign=%s",
                mac, ts, "client", appName, sign);

        OkHttpUtil.getInstance().sendGet(getUrl, new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Network failures are posted through mHandler so that onFailure runs on the
                // handler's thread.
                mHandler.post(() -> call.onFailure(e));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // A non-2xx status closes the response and fails without reading the body.
                if (!response.isSuccessful()) {
                    response.close();
                    mHandler.post(() -> call.onFailure(new RuntimeException(" Response failure")));
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    mHandler.post(() -> call.onFailure(new RuntimeException(" ResponseBody exception")));
                    return;
                }

                // OkHttp's body.string() reads the body to the end and closes it, so it can be
                // read only once.
                String datas = body.string();

                if (TextUtils.isEmpty(datas)) {
                    mHandler.post(() -> call.onFailure(new RuntimeException(" Response context is Empty!")));
                    return;
                }
                // Parsing and call.call share this try, so an exception from the parse or from the
                // caller's continuation is reported as the same generic onFailure message.
                try {
                    AuthInfo data = JSON.parseObject(datas, AuthInfo.class);
                    call.call(data);
                } catch (Exception e) {
                    mHandler.post(() -> call.onFailure(new RuntimeException(" context exception!")));
                }
            }
        });
    }

    /**
     * Upload File Asynchronous.
     */
    public void uploadFile(final File file, String appName, final AuthInfo.DataBean dataBean, final OnUploadFileCall call) {
        // Both preconditions throw on the caller's thread instead of going through call.onFailure.
        if (file == null || !file.exists())
            throw new RuntimeException("file is null or not exist");

        if (dataBean == null)
            throw new RuntimeException("AuthInfo.DataBean is Null,please setDataBean(AuthInfo.DataBean dataBean)");

        /*----------------配置传输参数------------------------*/
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                dataBean.getAccessKeyId(), dataBean.getAccessKeySecret(), dataBean.getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();

        conf.setConnectionTimeout(15 * 1000); // connect timeout
        conf.setSocketTimeout(15 * 1000); // socket timeout
        conf.setMaxConcurrentRequest(5); // synchronous request number
        conf.setMaxErrorRetry(2); // retry

        if (!TextUtils.isEmpty(dataBean.getDomain())) {
            List<String> excludes = new ArrayList<String>();
            excludes.add(dataBean.getDomain()); //自定义域名
            conf.setCustomCnameExcludeList(excludes);
        }

        // A new client is built for each upload with this response's temporary key, secret and
        // token, so each upload uses only the credentials passed in.
        final OSS oss = new OSSClient(context, dataBean.getEndpoint(), credentialProvider, conf);

        /*--------------------传输数据-------------------------*/

        final String objectKey = dataBean.getPre_object() + "/" + Utils.getUplodFileName(file);

        // Example: pre_object "p" and an upload name "n.jpg" give the key "p/n.jpg", stored in the
        // bucket from getBucket().
        final PutObjectRequest put = new PutObjectRequest(dataBean.getBucket(), objectKey, file.getAbsolutePath());

        Log.e("objectKey",objectKey);
        Log.e("Bucket",dataBean.getBucket());
        Log.e("path",file.getAbsolutePath());

        // The domain is joined to the key with no separator: domain "D/" and key "p/n.jpg" give
        // "D/p/n.jpg".
        final String downloadUrl = dataBean.getDomain() + objectKey;

        Log.e("dotutl",downloadUrl);


        // relativePath is the value the notification call later sends as path, for example
        // "/p/n.jpg".
        final String relativePath = "/" + objectKey;

        Log.e("relativePath",relativePath);


        // putObject blocks, so it runs on a new thread; the result or either exception type is
        // posted back through mHandler, and SDK exceptions are rewrapped as a RuntimeException
        // carrying only the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PutObjectResult putResult = oss.putObject(put);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onSuccess(putResult.getETag(), downloadUrl, relativePath);
                        }
                    });

                } catch (ClientException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onFailure(new RuntimeException(e.getMessage()));
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onFailure(new RuntimeException(e.getMessage()));
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Upload File Asynchronous.
     */
    public void upCloudloadFile(final File file, String appName, final AuthInfo.DataBean dataBean, final OnUploadFileCall call) {
        // Same flow as the asynchronous uploadFile except for how the object key is built.
        if (file == null || !file.exists())
            throw new RuntimeException("file is null or not exist");

        if (dataBean == null)
            throw new RuntimeException("AuthInfo.DataBean is Null,please setDataBean(AuthInfo.DataBean dataBean)");

        /*----------------配置传输参数------------------------*/
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                dataBean.getAccessKeyId(), dataBean.getAccessKeySecret(), dataBean.getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();

        conf.setConnectionTimeout(15 * 1000); // connect timeout
        conf.setSocketTimeout(15 * 1000); // socket timeout
        conf.setMaxConcurrentRequest(5); // synchronous request number
        conf.setMaxErrorRetry(2); // retry

        if (!TextUtils.isEmpty(dataBean.getDomain())) {
            List<String> excludes = new ArrayList<String>();
            excludes.add(dataBean.getDomain()); //自定义域名
            conf.setCustomCnameExcludeList(excludes);
        }

        final OSS oss = new OSSClient(context, dataBean.getEndpoint(), credentialProvider, conf);

        /*--------------------传输数据-------------------------*/

        final String objectKey = dataBean.getPre_object() + "/" + appName + file.getName();

        // appName is joined straight onto the file name: pre_object "p", appName "lab" and file
        // "a.png" give key "p/laba.png" and relativePath "/p/laba.png".
        final PutObjectRequest put = new PutObjectRequest(dataBean.getBucket(), objectKey, file.getAbsolutePath());

        final String downloadUrl = dataBean.getDomain() + objectKey;


        final String relativePath = "/" + objectKey;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PutObjectResult putResult = oss.putObject(put);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onSuccess(putResult.getETag(), downloadUrl, relativePath);
                        }
                    });

                } catch (ClientException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onFailure(new RuntimeException(e.getMessage()));
                        }
                    });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onFailure(new RuntimeException(e.getMessage()));
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Upload File Synchronous.
     */
    public UploadFileInfo uploadFile(final File file, String appName, final AuthInfo.DataBean dataBean) {
        // Blocking upload used by the multi-file methods; it returns null if putObject throws
        // either SDK exception.
        if (file == null || !file.exists())
            throw new RuntimeException("file is null or not exist");

        if (dataBean == null)
            throw new RuntimeException("AuthInfo.DataBean is Null,please setDataBean(AuthInfo.DataBean dataBean)");

        /*----------------配置传输参数------------------------*/
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                dataBean.getAccessKeyId(), dataBean.getAccessKeySecret(), dataBean.getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();

        conf.setConnectionTimeout(15 * 1000); // connect timeout
        conf.setSocketTimeout(15 * 1000); // socket timeout
        conf.setMaxConcurrentRequest(5); // synchronous request number
        conf.setMaxErrorRetry(2); // retry

        // No custom CNAME exclusion is configured for this client.
        final OSS oss = new OSSClient(context, dataBean.getEndpoint(), credentialProvider, conf);

        /*--------------------传输数据-------------------------*/

        final String objectKey = dataBean.getPre_object() + "/" + appName  + "/" + Utils.getUplodFileName(file);

        // The key here is prefix/appName/uploadName, for example "p/lab/n.jpg".
        final PutObjectRequest put = new PutObjectRequest(dataBean.getBucket(), objectKey, file.getAbsolutePath());

        final String downloadUrl = dataBean.getEndpoint().replace("http://", "https://" + dataBean.getBucket() + ".") + "/" + objectKey;

        final String relativePath = "/" + objectKey;

        try {
            final PutObjectResult putResult = oss.putObject(put);
            return new UploadFileInfo(putResult.getETag(), downloadUrl, relativePath);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get Upload File notif Asynchronous.
     */
    public void getCloudFileUploadNotif(String mac, String etag, String path, String fileMd5,String appType, final OnFileUploadNotifCall notifCall) {

        // The outer catch handles a failure of URLEncoder.encode and calls onFailure directly on
        // the calling thread, not through mHandler.
        try {
            String ts = Utils.getTS();
            TreeMap<String, String> param = new TreeMap<>();
            param.put("mac", mac);
            param.put("etag", etag);
            param.put("path", path);
            param.put("filemd5", fileMd5);
            param.put("app_type", appType);
            param.put("ts", ts);

            //签名
            String sign = SingUtil.createSign(param);

            //url encode
            String encodedPath = URLEncoder.encode(path, StandardCharsets.UTF_8.toString());

            // The signature covers the raw path while the URL carries the encoded one; for
            // example, "/p/a.png" is sent as "%2Fp%2Fa.png".
            String getUrl = String.format(SERVER + "resource/getFileUploadNotify?mac=%s&etag=%s&path=%s&filemd5=%s&ts=%s&sign=%s&app_type=%s",
                    mac, etag, encodedPath, fileMd5, ts, sign,appType);

            // This catch takes exceptions thrown synchronously by sendGet and, like the outer
            // catch, calls onFailure on the current thread.
            try {
                Log.e("getFileUploadNotif", "https://api.upload-service.example/resource/getFileUploadNotify?mac=%s&etag=%s&path=%s&filemd5=%s&ts=%s&sign=%s&app_type=%s");
                Log.e("getFileUploadNotif", mac);
                Log.e("getFileUploadNotif", etag);
                Log.e("getFileUploadNotif", encodedPath);
                Log.e("getFileUploadNotif", fileMd5);
                Log.e("getFileUploadNotif", ts);
                Log.e("getFileUploadNotif", sign);
                Log.e("getFileUploadNotif", appType);
                Log.e("getFileUploadNotif", getUrl);

                // A non-2xx status, a missing body, empty text or a parse error each post
                // onFailure; a parsed result is posted to notifCall.call.
                OkHttpUtil.getInstance().sendGet(getUrl, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.post(() -> notifCall.onFailure(e));
                    }

                    @Override
                    public void onResponse(Call c, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            mHandler.post(() -> notifCall.onFailure(new RuntimeException(" Response failure")));
                            return;
                        }

                        ResponseBody body = response.body();
                        if (body == null) {
                            mHandler.post(() -> notifCall.onFailure(new RuntimeException(" ResponseBody exception")));
                            return;
                        }

                        final String datas = body.string();

                        Log.e("getFileUploadNotif", datas);

                        if (TextUtils.isEmpty(datas)) {
                            mHandler.post(() -> notifCall.onFailure(new RuntimeException(" Response context is Empty!")));
                            return;
                        }

                        try {
                            final FileUploadNotifInfo notifinfo = JSON.parseObject(datas, FileUploadNotifInfo.class);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifCall.call(notifinfo);
                                }
                            });


                        } catch (Exception e) {
                            mHandler.post(() -> notifCall.onFailure(new RuntimeException(" context exception!")));
                        }

                    }
                });

            } catch (Exception e) {
                notifCall.onFailure(e);
            }
        } catch (Exception e) {
            notifCall.onFailure(e);
        }

    }

    /**
     * Get Upload File notif Asynchronous.
     */
    public void getFileUploadNotif(String mac, String etag, String path, String fileMd5, String appType, final OnFileUploadNotifCall notifCall) {

        // Signs six parameters, which in sorted key order are app_type, etag, filemd5, mac, path
        // and ts.
        String ts = Utils.getTS();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("mac", mac);
        param.put("etag", etag);
        param.put("path", path);
        param.put("filemd5", fileMd5);
        param.put("app_type", appType);
        param.put("ts", ts);

        //签名
        String sign = SingUtil.createSign(param);

        // The path goes into the query unencoded, exactly as it was signed.
        String getUrl = String.format(SERVER + "resource/getFileUploadNotify?mac=%s&etag=%s&path=%s&filemd5=%s&ts=%s&sign=%s&app_type=%s",
                mac, etag, path, fileMd5, ts, sign,appType);


        Log.e("getFileUploadNotif", getUrl);


        // The parsed result and every failure are posted through mHandler, so notifCall runs on
        // the handler's thread.
        OkHttpUtil.getInstance().sendGet(getUrl, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> notifCall.onFailure(e));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mHandler.post(() -> notifCall.onFailure(new RuntimeException(" Response failure")));
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    mHandler.post(() -> notifCall.onFailure(new RuntimeException(" ResponseBody exception")));
                    return;
                }

                final String datas = body.string();

                Log.e("getFileUploadNotif", datas);

                if (TextUtils.isEmpty(datas)) {
                    mHandler.post(() -> notifCall.onFailure(new RuntimeException(" Response context is Empty!")));
                    return;
                }

                try {
                    final FileUploadNotifInfo notifinfo = JSON.parseObject(datas, FileUploadNotifInfo.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifCall.call(notifinfo);
                        }
                    });


                } catch (Exception e) {
                    mHandler.post(() -> notifCall.onFailure(new RuntimeException(" context exception!")));
                }

            }
        });
    }

    /**
     * Get Upload File notif Synchronous.
     */
    public FileUploadNotifInfo getFileUploadNotif(String mac, String etag, String path, String fileMd5,String appType) {
        // Blocking variant: it builds the same signed URL and returns the parsed response. Only an
        // IOException is caught and turned into null.
        String ts = Utils.getTS();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("mac", mac);
        param.put("etag", etag);
        param.put("path", path);
        param.put("filemd5", fileMd5);
        param.put("app_type", appType);
        param.put("ts", ts);

        //签名
        String sign = SingUtil.createSign(param);

        String getUrl = String.format(SERVER + "resource/getFileUploadNotify?mac=%s&etag=%s&path=%s&filemd5=%s&ts=%s&sign=%s&app_type=%s",
                mac, etag, path, fileMd5, ts, sign,appType);

        try {
            return JSON.parseObject(OkHttpUtil.getInstance().synSendGet(getUrl), FileUploadNotifInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * get file MD5 Asynchronous.
     */
    public void getFileMD5(final File file, final OnFileMD5Call call) {
        // Hashes the file on a new thread and posts the result; callers treat a null MD5 as
        // failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String fileMd5 = Md5Util.getFileMd5(file);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        call.call(fileMd5);
                    }
                });

            }
        }).start();
    }

    /**
     * get file MD5 Synchronous.
     */
    public String getFileMD5(File file) {
        // Blocks while the whole file is hashed on the calling thread.
        return Md5Util.getFileMd5(file);
    }

    /**
     * 转换查询URL
     */
    public String getQueryImageList(String title, List<String> imgIds) {
        // Joins ids with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and an
        // empty list gives an empty ids value.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imgIds.size(); i++) {
            if (i != imgIds.size() - 1) {
                sb.append(imgIds.get(i) + ",");
            } else {
                sb.append(imgIds.get(i));
            }
        }

        // Neither ids nor title is URL-encoded, and no request is made; the caller receives only
        // the URL string.
        String result = String.format("http://203.0.113.10:6555/resource/getImageListByid?ids=%s&title=%s",
                sb.toString(), title);

        return result;
    }

    /**
     * 转换查询URL
     */
    public String getQueryImageList(String title, String... imgIds) {
        // Varargs form of the list overload with the same joining; for example, ("t", "a", "b")
        // gives ids "a,b".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imgIds.length; i++) {
            if (i != imgIds.length - 1) {
                sb.append(imgIds[i] + ",");
            } else {
                sb.append(imgIds[i]);
            }
        }

        String result = String.format("http://203.0.113.10:6555/resource/getImageListByid?ids=%s&title=%s",
                sb.toString(), title);

        return result;
    }

    /****************************************************************************************************/
    // Interface.
    public interface OnAuthStsCall {
        /**
         * call receives the parsed AuthInfo, whose getData() supplies the credentials that the
         * upload methods need.
         */
        void onFailure(Exception e);

        void call(AuthInfo authInfo);
    }

    /**
     * The first onSuccess argument is the object's ETag when the upload methods call it, but the
     * server id when simpleUploadCloudFile or the first simpleUploadFile overload reports to the
     * caller.
     */
    public interface OnUploadFileCall {
        void onFailure(Exception e);

        void onSuccess(String etag, String url, String relativePath);
    }

    public interface OnFileUploadNotifCall {
        void onFailure(Exception e);

        void call(FileUploadNotifInfo fileUploadNotifInfo);
    }

    /**
     * md5 may be null, and callers treat that as failure.
     */
    public interface OnFileMD5Call {
        void call(String md5);
    }

    /**
     * Result of the single-file simpleUploadFile overload: the server id and the download URL.
     */
    public interface OnSimpleUploadFileCall {
        void onFailure(Exception e);

        void onSuccess(String id, String url);
    }

    /**
     * Has only a success callback: files that fail are left out of ids instead of being reported.
     */
    public interface OnSimpleUploadFilesCall {
        void onSuccess(List<String> ids);
    }

}
