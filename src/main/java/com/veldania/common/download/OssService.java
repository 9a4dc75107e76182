/*
 * Uploads a local file to an OSS bucket and returns a public URL through OnUploadInterface. The
 * constructor sets up STS-based credentials and a client configuration, then creates the OSSClient
 * on a pool thread. A latch is opened when that attempt ends, which lets upload() wait for the
 * client off the caller's thread. upload() stores the file parameters, derives a dated object key
 * from the type, and on a pool thread waits for the client, starts an asynchronous put and blocks
 * until it finishes. On success it rewrites the host of the public URL before reporting it; a
 * failure or a missing client reports uploadError.
 */
package com.veldania.common.download;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.core.AppConfig;
import app.util.ThreadPools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class OssService {

    //阿里云OSS存储空间
    public final static String BUCKET_NAME = "yy-vod";
    /**
     * Type codes for upload(); each selects a folder in buildObjectKey, and any other value gives
     * a null key.
     */
    public final static int TYPE_VIDEO = 0;
    public final static int TYPE_AUDIO = 1;
    public final static int TYPE_IMAGE = 2;
    public final static int TYPE_MIDETO = 3;
    //阿里云服务器
    public final static String ENDPOINT = "https://oss-cn-beijing.aliyuncs.com/";
    //远程获取STS鉴权地址
    public final static String STS_URL = "https://lvzb.example/sts/getsts?pfAppName="+ AppConfig.getInstance().getAppPackage();

    /**
     * ossClient is written by the initialising pool thread and read by upload threads only after
     * clientReady.await(), which orders the write before the read.
     */
    public OSSCredentialProvider credentialProvider;
    public OSS ossClient;
    /**
     * Count of one: released once client creation has ended, whether or not it succeeded, so
     * waiting uploads do not block forever on a failed initialisation.
     */
    private final CountDownLatch clientReady = new CountDownLatch(1);
    public OnUploadInterface onUploadInterface;

    public Context context;
    //上传文件路径
    public String filePath;
    public String fileName;
    public int type;
    public String objectKey;

    //构造方法
    public OssService(Context context) {
        this.context = context;
        //使用STS服务鉴权
        credentialProvider = new OSSAuthCredentialsProvider(STS_URL);
        final ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 ms gives 15 seconds for both the connection and socket timeouts.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // 打开HTTPDNS解析
        conf.setHttpDnsEnable(true);

        // 设置UA标识
         conf.setUserAgentMark("customUserAgent");

        //初始化 OSSClient 对象
        ThreadPools.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the OSSClient constructor throws, the finally block still opens the latch
                    // and ossClient stays null, which upload() checks.
                    ossClient = new OSSClient(context, ENDPOINT, credentialProvider,conf);
                } finally {
                    clientReady.countDown();
                }
            }
        });
    }

    /**
     * 获取上传监听器
     */
    public static OnUploadInterface getUploadInterface(OssService ossService) {
        // Returns whatever listener is currently set, which is null until setOnUploadInterface is
        // called.
        return ossService.onUploadInterface;
    }


    /**
     * 构建上传到OSS的相对文件路径
     * 规则：
     * fenrolia/{type}/{yyyy-MM-dd}/文件名称
     * -{type}-{audio：音频，video：视频，image:图片}
     * TYPE_MIDETO：mideto/fenrolia/{yyyy-MM-dd}/文件名称
     */
    private String buildObjectKey(int type) {
        // Uses the device's default time zone. For example, TYPE_AUDIO with x.mp3 gives
        // fenrolia/audio/<yyyy-MM-dd>/x.mp3.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        if (type == TYPE_VIDEO) {
            return "fenrolia/video/" + date + "/" + fileName;
        } else if (type == TYPE_AUDIO) {
            return "fenrolia/audio/" + date + "/" + fileName;
        } else if (type == TYPE_IMAGE) {
            return "fenrolia/image/" + date + "/" + fileName;
        }else if (type == TYPE_MIDETO) {
            return "mideto/fenrolia/" + date + "/" + fileName;
        }
        return null;
    }

    /**
     * Same as the constructor; each call starts a new client creation on the pool.
     */
    public static OssService create(Context context) {
        return new OssService(context);
    }

    /**
     * 设置上传数据，参数
     */
    private void setUploadParams(String filePath, String fileName, int type){
        this.filePath = filePath;
        this.fileName = fileName;
        this.type = type;
        // The key is built from the fileName stored just above, so the fields must be assigned
        // first.
        objectKey = buildObjectKey(type);
    }

    /**
     * 设置上传监听
     */
    public OssService setOnUploadInterface(OnUploadInterface onUploadInterface) {
        this.onUploadInterface = onUploadInterface;
        return this;
    }

    /**
     * 上传文件
     */
    public void upload(String filePath,String fileName,int type) {
        //设置文件上传参数
        setUploadParams(filePath, fileName,type);
        // The key has already been built here; a null or empty name returns without calling the
        // listener.
        if (fileName == null || fileName.equals("")) {
            return;
        }
        PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, this.filePath);

        // Asks the SDK to check a CRC64 checksum of the uploaded data.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        //上传进度回调
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                // Progress is only logged; the listener receives no progress updates.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                long um = currentSize * 100 / totalSize;
            }
        });
        ThreadPools.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this pool thread until client creation has ended; an interrupt goes
                    // to the catch below and no listener method runs.
                    clientReady.await();
                    // The client may have failed to initialise.
                    if (ossClient == null) {
                        getUploadInterface(OssService.this).uploadError();
                        return;
                    }
                    // asyncPutObject returns at once; waitUntilFinished below keeps this pool
                    // thread occupied until the SDK reports the task done.
                    OSSAsyncTask task = ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            //上传成功，返回文件地址
                            String objectKey = request.getObjectKey();
                            //替换域名
                            String videoUrl = ossClient.presignPublicObjectURL(BUCKET_NAME, objectKey)
                                    .replace("https://yy-vod.oss-cn-beijing.aliyuncs.com/", "http://yyvod.example/");
                            // The public URL is built from the bucket and key, then the replace
                            // swaps its bucket host prefix for another domain; if the prefix does
                            // not match, the URL is passed on unchanged.
                            getUploadInterface(OssService.this).uploadSuccess(videoUrl);
                        }
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // Client-side errors fill clientException and server errors fill
                            // serviceException; neither is passed to the listener.
                            getUploadInterface(OssService.this).uploadError();
                        }
                    });

                    task.waitUntilFinished(); // 等待直到任务完成
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Callbacks arrive on background threads, so a listener that touches views must post that work
     * to the main thread.
     */
    public interface OnUploadInterface {

        void uploadSuccess(String videoUrl);

        void uploadError();

    }

}
