/*
 * Lists the files in the SaveLogUtils.PATH_LOGCAT directory and uploads one when its row is
 * tapped. initView fills two parallel lists, full paths in files and names in filesName, and gives
 * the names to UploadLogAdapter. The adapter's click position indexes both lists. A tap passes a
 * fast-click check and reaches upLoadFile, which sends the file through MyOSSUtils. On a non-null
 * URL it removes the entry from both lists, refreshes the adapter and deletes the file.
 */
package net.fenrito.app.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.setting.adapter.UploadLogAdapter;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.SaveLogUtils;
import net.fenrito.app.utils.StringUtil;

public class UploadLogActivity extends BaseFragmentActivity implements UploadLogAdapter.OnItemClickListener{
    ImageView headImgLeft;
    RecyclerView recycler;
    LinearLayout witchout_data;

    private UploadLogAdapter uploadLogAdapter;
    /**
     * files and filesName must stay index-aligned: the adapter shows filesName, but its click
     * position is used on files, so every add or remove must touch both lists at the same index.
     */
    private List<String> files;
    private List<String> filesName;

    @Override
    public void initView() {
        super.initView();

        setTitle("上传日志");

        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        witchout_data = (LinearLayout) findViewById(R.id.witchout_data);
        headImgLeft.setOnClickListener(this);
        uploadLogAdapter=new UploadLogAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler.setAdapter(uploadLogAdapter);

         files = new ArrayList<>();

         filesName = new ArrayList<>();

        File file=new File(SaveLogUtils.PATH_LOGCAT);
        // If the path is missing or is not a directory, both lists stay empty and the empty-state
        // view is shown.
        if (file.isDirectory()){//文件夹存在的话

            //将该目录下所有文件放置在一个File类型的数组中

            File[] fileArray=file.listFiles();

            for (int i = 0; i < fileArray.length; i++) {

                files.add(fileArray[i].getPath());

                filesName.add(fileArray[i].getName());

            }

        }
        // The adapter gets filesName itself, and later removals change that same list before
        // setData is called again.
        uploadLogAdapter.setData(filesName);
        uploadLogAdapter.setOnItemClickListener(this);

        if (files.size()==0){
            witchout_data.setVisibility(View.VISIBLE);
            //数据为空
        }else {
            witchout_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.head_img_left:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_log;
    }

    private void uploadFile(String path, final int position) {
        // The upload goes ahead only when StringUtil.isFastClick returns true; otherwise the tap
        // is dropped with no message.
        if (!StringUtil.isFastClick()) return;
        upLoadFile(this,path,position);
    }
    public void upLoadFile(Context context, String path,final int position) {
        // The dialog is shown before the existence check, so a missing file dismisses it and
        // returns without uploading.
        showDia();
        final File file = new File(path);
        if (!file.exists()) {
            dismissDia();
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());

        // The path is passed as both of the last two arguments. Only successImg handles the
        // result; the other callbacks are empty.
        MyOSSUtils.getInstance().upImage(context, new MyOSSUtils.OssUpCallback() {
                    @Override
                    public void successImg(String imgUrl) {
                        dismissDia();
                        if (imgUrl != null) {
                            // position is the index captured at tap time, and removing it from
                            // both lists keeps them aligned. For example, with three files and
                            // position 1 tapped, the second path and name go, and the old index 2
                            // becomes 1.
                            files.remove(position);
                            filesName.remove(position);
                            runOnUiThread(() -> uploadLogAdapter.setData(filesName));

                            ToastUtils.show("上传成功");
                            // The file is deleted only after its entries leave the lists, and only
                            // if it still exists as a regular file; a delay of 0 just queues the
                            // work on the main looper.
                            handler.postDelayed(() -> {
                                if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                                }, 0);

                        } else {
                            // A null URL leaves the lists, the adapter and the file unchanged.
                            ToastUtils.show("上传失败");
                        }
                    }

                    @Override
                    public void inProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void successVideo(String url) {

                    }

                    @Override
                    public void successFile(String url) {

                    }

                    @Override
                    public void successUpFiles(String url) {

                    }
                }, path,
                path
        );

    }

    @Override
    public void onClick(int position) {
        // The adapter position picks the path from files and is passed on, so the success callback
        // removes the same entry from both lists.
        uploadFile(files.get(position),position);
    }
}
