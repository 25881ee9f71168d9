package com.galbedex.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HasBuyRecordDao;
import com.galbedex.dao.entity.HasBuyRecord;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.imageloader.core.ImageManager;
import com.galbedex.imageloader.core.model.ImageTagFactory;
import com.galbedex.kaka.HomeActivity;
import com.galbedex.kaka.R;

import java.util.List;

@SuppressLint("NewApi")
public class LinearLayoutAdapter extends BaseAdapter {
    private List<ToDownload> list;
    private LayoutInflater inflater;
    private Context context;
    private Bitmap bit = BitmapFactory.decodeResource(UILApplication.getApplication().getResources(), R.drawable.default_icon);
    /**
     * Static, so it holds the icon of the last row tapped in any instance. OnclickListener sets
     * it, and the dialog buttons and the static handler read it.
     */
    private static ImageView imageView;
    static AnimationDrawable animationDrawable = null;
    private static String loadVideo = "loadVideo";
    private static String loadingVideo = "loadingVideo";
    /**
     * Static and overwritten on each getView call. Click listeners are given their own item, so
     * they do not read this field.
     */
    private static ToDownload had;
    /**
     * Ten ids paired by index with the ten values in golds.
     */
    private String[] jfId = { "800000001033", "800000000198",
            "800000000199", "800000001034", "800000000200",
            "800000000201", "800000000202", "800000000203",
            "800000000204", "800000000205" };
    private int[] golds = { 100, 200, 400, 500, 600, 800, 1000,
            1200, 1500, 2000 };
    private ViewHolder viewHolder;
    private ImageTagFactory imageTagFactory;
    private ImageManager imageManager;
    private Fragment fragment;
    private int user_vip;
    private int vip_type;
    public List<ToDownload> getList() {
        return list;
    }

    public void setList(List<ToDownload> list) {
        this.list = list;
    }

    /**
     * Delegates to the context constructor with fragment.getContext(), then reads the VIP state
     * once here. The positive dialog button reads it again.
     */
    public LinearLayoutAdapter(Fragment fragment, ImageManager imageManager, ImageTagFactory imageTagFactory,int vip_type) {
        this(fragment.getContext(),imageManager,imageTagFactory);
        this.vip_type = vip_type;

        this.fragment = fragment;
        user_vip = ((HomeActivity) fragment.getActivity()).getVipStateFormLocal();

    }

    public LinearLayoutAdapter(Context context,ImageManager imageManager, ImageTagFactory imageTagFactory) {
        this.context = context;
        this.imageManager = imageManager;
        this.imageTagFactory = imageTagFactory;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    String curItemId;
    String curPrice;

    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        if (v == null) {
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.videolist_item,
                    null);
            viewHolder.videoImage = (ImageView) v
                    .findViewById(R.id.videoImage_1);
            viewHolder.videoName = (TextView) v
                    .findViewById(R.id.videoName_1);
            viewHolder.videoSize = (TextView) v
                    .findViewById(R.id.videoSize_1);
            viewHolder.videoTimeLong = (TextView) v
                    .findViewById(R.id.videoTimeLong_1);
            viewHolder.downImage = (ImageView) v
                    .findViewById(R.id.videostate_iv);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        had = list.get(position);
        // The thumbnail load is skipped when the image name is null, but the tag is still reset
        // below.
        if (had.getImg_name()!=null){
            setImageTag(viewHolder.videoImage, had.getImg_name());
            loadImage(viewHolder.videoImage);
        }

        // Runs after loadImage, so the tag from imageTagFactory is in place when the loader is
        // called. The plain image name replaces it afterwards.
        viewHolder.videoImage.setTag(had.getImg_name());
        viewHolder.videoName.setText(had.getMovie_name());
        // The size must be an integer byte string, or parseLong throws. The value is shown in MB
        // cut to two decimals: 1,500,000 bytes gives 1.4305115, shown as "1.43".
        float f = Long.parseLong(had.getMovie_size()) / 1024f / 1024f;
        String str = String.valueOf(f);
        // Math.min covers values with fewer than two decimals. For 1.5 the string "1.5" has length
        // 3 while indexOf gives 1 + 3 = 4, so the whole string is kept.
        String str2 = str.substring(0, Math.min(str.indexOf(".") + 3, str.length()));
        viewHolder.videoSize.setText("大小 : " + str2 + "M");
        viewHolder.videoTimeLong.setText("时长 : " + had.getPlay_time());
        // A recycled row keeps the previous row's icon, visibility and listener unless a case sets
        // them. An unknown state changes none of them, and only INIT and PAUSE rows react to a
        // tap.
        switch (had.getState()) {
            case CocoaSystemService.INIT:
                viewHolder.downImage
                        .setImageResource(R.drawable.icon_download_selector);
                viewHolder.downImage.setOnClickListener(new OnclickListener(
                        position, had));
                break;
            case CocoaSystemService.DOWNLOADING:
                viewHolder.downImage.setImageResource(R.drawable.a);
                viewHolder.downImage.setOnClickListener(null);
                break;
            case CocoaSystemService.PAUSE:
                viewHolder.downImage.setVisibility(View.VISIBLE);
                viewHolder.downImage.setImageResource(R.drawable.pause);
                viewHolder.downImage.setOnClickListener(
                        new OnclickListener(position, had) );
                break;
            case CocoaSystemService.FINISH:

                viewHolder.downImage.setVisibility(View.VISIBLE);
                viewHolder.downImage.setImageResource(R.drawable.already_download);
                viewHolder.downImage.setOnClickListener(null);
                break;
            default:
                break;
        }
        // Each row's download icon is tagged with loadVideo followed by the item's server id.
        viewHolder.downImage.setTag(loadVideo + (had.getServer_id()));
        return v;

    }

    /**
     * Maps 0, 1 and 2 to string resources and any other value to null. It reads resources through
     * fragment, which only the fragment constructor sets.
     */
    private  String getVipString(int vipType) {
        String str = null;
        if (vipType == 0) {
            str = fragment.getResources().getString(R.string.vip_type_trial);
        } else if (vipType == 1) {
            str = fragment.getResources().getString(R.string.vip_type_regular);
        } else if (vipType == 2) {
            str = fragment.getResources().getString(R.string.vip_type_senior);
        }
        return str;
    }


    /**
     * The size text uses the same megabyte cut as getView. The state note added below matches the
     * toast the positive button shows for that state.
     */
    public void createDownDialog(final int position, final ToDownload toDownload, HasBuyRecord hasBuyRecord) {

        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setTitle(R.string.downloadDialogTitle);
        StringBuffer message = new StringBuffer();
        float f = Long.parseLong(toDownload.getMovie_size()) / 1024f / 1024f;
        String str = String.valueOf(f);
        String str2 = str.substring(0, Math.min(str.indexOf(".") + 3, str.length()));

        message.append(toDownload.getMovie_name()).append(" , ").append(context.getText(R.string.downloadSize)).append(str2).append("M");

        switch (toDownload.getState()) {
            case CocoaSystemService.DOWNLOADING:
                message.append(" 该视频已经在下载队列！");
                break;
            case CocoaSystemService.PAUSE:
                message.append(" 该视频已经在下载队列！");
                break;
            case CocoaSystemService.FINISH:
                message.append(" 该视频已下载！");
                break;
            default:
                break;
        }
        aBuilder.setMessage(message.toString());
        // Both buttons make the icon that OnclickListener disabled clickable again.
        aBuilder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageView.setClickable(true);
                dialog.cancel();
            }
        });
        aBuilder.setPositiveButton(R.string.downloadYes, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageView.setClickable(true);
                user_vip = ((HomeActivity) fragment.getActivity()).getVipStateFormLocal();
                switch (toDownload.getState()) {
                    case CocoaSystemService.DOWNLOADING:
                        Toast.makeText(context, "该视频已经在下载队列！",
                                Toast.LENGTH_SHORT).show();

                        break;
                    case CocoaSystemService.PAUSE:
                        Toast.makeText(context, "该视频已经在下载队列！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case CocoaSystemService.FINISH:
                        Toast.makeText(context, " 该视频已下载！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:

                        Configuration.toDownload = toDownload;
                        DownloadUtil.startDownload(toDownload);
                        toDownload.setState(CocoaSystemService.DOWNLOADING);
                        break;
                }
                dialog.dismiss();
            }
        });
        // Not cancelable, so the dialog closes only through a button and the tapped icon always
        // becomes clickable again.
        aBuilder.setCancelable(false);
        aBuilder.show();

    }

    class OnclickListener implements View.OnClickListener {
        ToDownload toDownload = null;
        int position;
        int type;

        public OnclickListener() {

        }

        public OnclickListener(int type) {
            this.type = type;
        }

        public OnclickListener(int position, ToDownload video) {
            this.position = position;
            toDownload = video;
        }

        @Override
        public void onClick(View v) {
            // Disabled so further taps open no second dialog until one of this dialog's buttons is
            // pressed. v is stored as the static imageView that the buttons re-enable.
            v.setClickable(false);
            HasBuyRecord hasBuyRecord = HasBuyRecordDao.getInstance(context).selectById(toDownload.getServer_id());
            imageView = (ImageView) v;
            createDownDialog(position, toDownload, hasBuyRecord);

        }

    }

    static class ViewHolder {
        ImageView videoImage;
        TextView videoName;
        ImageView downImage;
        TextView videoSize;
        TextView videoTimeLong;
    }

    private void setImageTag(ImageView img, String url) {
        img.setTag(imageTagFactory.build("" + url, context));
    }
    /**
     * 加载图片
     *
     * @param view
     */

    private void loadImage(ImageView view) {
        imageManager.getLoader().load(view);


    }
    /**
     * Built with no looper argument, so it is bound to the looper of the thread that first loads
     * the class. Message 0 stops animationDrawable and shows the finished icon on the last tapped
     * view. Returning false lets Handler's own handleMessage run as well.
     */
    static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    animationDrawable.stop();
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.already_download);
                    break;
            }
            return false;
        }
    });
    /**
     * Bound to the thread that creates the adapter. Message 0 reports a successful charge, 1
     * reports a failed one, and other codes are ignored.
     */
    private Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "收费成功!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(context, "收费失败！",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
}
