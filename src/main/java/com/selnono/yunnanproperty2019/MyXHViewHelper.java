/*
 * Static helpers shared by the screens: popups, size conversions, date and money formatting,
 * mapping of uploaded files, cache handling, permissions and system settings, hex conversion for
 * Bluetooth commands, status mapping for approvals and contracts, reading and filling the contract
 * form, and attendance schedule conversions. There is no state beyond two lookup arrays. Many
 * methods get their Context from ActivityManager.getLastActivity(), so they need a registered
 * activity on screen. Server codes are turned into display text by switch statements, and the
 * default branches decide how unknown codes look. The form helpers depend on fixed view ids in the
 * contract layout.
 */
package com.selnono.yunnanproperty2019;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.selnono.yunnanproperty2019.aboutAttance.AttanceNoteActivity;
import com.selnono.yunnanproperty2019.myBean.AttanceDayBean;
import com.selnono.yunnanproperty2019.myBean.ClockSbBean;
import com.selnono.yunnanproperty2019.myBean.ContractAddBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprvelPersonBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleOrgCodeBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleWorkRuleLocationListBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleWorkRuleWhiteListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 全局静态工具：弹框、尺寸、日期、金额、文件、权限、蓝牙、审批状态、合同表单、考勤排班等界面辅助方法
 */
public class MyXHViewHelper {
    /**
     * Index 0 is Monday; getWorkTime and getSetverWorkTime convert between these names and server
     * codes 1 to 7 by subtracting or adding 1.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Capital digits indexed by value 0 to 9, shared by digitUppercase and sectionUppercase.
     */
    private static final String[] UPPER_DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /* ---------------- 弹框 ---------------- */

    //生成（不显示）加载中弹框
    public static BasePopupView getPopLoadingView(Context context, String title) {
        // The popup is returned without being shown, so the caller can keep it and pass it to
        // showLoadingView and dismissPopupView.
        return new XPopup.Builder(context).asLoading(title);
    }

    public static void showLoadingView(BasePopupView popupView) {
        if (popupView != null) {
            // Posting to the main looper lets this be called from any thread; the show runs after
            // the current main-thread task.
            new Handler(Looper.getMainLooper()).post(popupView::show);
        }
    }

    //网络回调可能在子线程，统一回到主线程关闭
    public static void dismissPopupView(BasePopupView popupView) {
        if (popupView != null) {
            // Posts go to the same main queue in order, so a dismiss posted after a show runs
            // after it.
            new Handler(Looper.getMainLooper()).post(popupView::dismiss);
        }
    }

    //只有一个确定按钮的提示框
    public static void showSingleWindowsView(Activity activity, String message) {
        // With no click listener, the button only closes the dialog.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    //解码资源的输入流并关闭它，解码不了时为 null
    public static Bitmap decodeAndClose(InputStream is) {
        try {
            // The finally block closes the stream even if decoding throws, and a failing close is
            // ignored so it cannot replace the decoded result.
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* ---------------- 尺寸 ---------------- */

    public static int dpToPx(Context context, float dp) {
        // The cast truncates rather than rounds: 1.5 dp at density 3.0 is 4.5 px, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, int px) {
        // Adding 0.5 before the cast rounds to the nearest value for non-negative px; 100 px at
        // density 3.0 is 33.33, which becomes 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //n个条目每行k个需要的行数
    public static int getRowWithNub(int count, int rowSum) {
        // Ceiling division: 7 items at 3 per row give (7 + 2) / 3 = 3 rows, and 0 items give 0
        // rows; rowSum must not be zero.
        return (count + rowSum - 1) / rowSum;
    }

    public static void setHeight(int height, ListView listView) {
        // The list view must already have layout params, which it gets from its parent or from an
        // earlier setLayoutParams.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    public static void setRvHeight(int height, RecyclerView recyclerView) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = height;
        recyclerView.setLayoutParams(params);
    }

    //ScrollView里的ListView：逐条测量，让所有条目都显示出来
    public static void setListViewHeightAuto(int count, ListAdapter adapter, ListView listView) {
        // When the width is known, items are measured at most that wide so wrapped text gets its
        // real height; before layout the width is 0 and items are measured unconstrained.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        // The loop stops at the adapter's own count even if count is larger, and getView gets no
        // recycled view, so each item is inflated fresh just for measuring.
        for (int i = 0; i < count && i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit between items, so 4 items add 3 divider heights.
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        setHeight(totalHeight, listView);
    }

    /* ---------------- 文字、日期 ---------------- */

    public static String getEditString(EditText editText) {
        // Leading and trailing whitespace is removed, so a field holding only blanks gives an
        // empty string.
        return editText.getText().toString().trim();
    }

    //金额输入框，空时按0算
    public static String getZeroEditString(EditText editText) {
        String str = getEditString(editText);
        // "  " trims to "" and becomes "0", while "12.5" is returned unchanged.
        return str.equals("") ? "0" : str;
    }

    public static String getStrWithList(List<?> list) {
        // Each element is written with its toString and joined by commas without spaces; an empty
        // list gives "". A null list fails here, unlike in getStringWithList.
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    public static String getStringWithList(List<String> list) {
        return list == null ? "" : getStrWithList(list);
    }

    //逗号分隔的文件列表
    public static String[] getStringListWithString(String str) {
        // split drops trailing empty strings, so "a,b," gives two items, while "" gives one empty
        // item.
        return str == null ? new String[0] : str.split(",");
    }

    public static String getTime(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static String getDateYYYYMMDD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }

    public static String getWeekString() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the array starting with
        // Sunday and the index day - 1.
        int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return weeks[day - 1];
    }

    //"yyyy-MM-dd"（月日可不补零）转Date
    public static Date testStringConvertToDate(String str) {
        try {
            // Lenient parsing accepts an unpadded month and day, and text after the date is
            // ignored, so a "yyyy-MM-dd HH:mm" string parses to midnight of that day.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            // Unparseable input becomes the current moment, so comparisons with it use now instead
            // of failing.
            return new Date();
        }
    }

    //给定日期之后n天（日期选择范围的结束日）
    public static Date getOldDate(int days, Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        // Negative days go backwards, and add rolls over months and years; adding 3 days to the
        // 30th of a 31-day month lands on the 2nd of the next month.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    //日期A是否在日期B之前
    public static boolean isParamABeforeParemB(String dateA, String dateB) {
        // Both sides go through testStringConvertToDate, so a bad string counts as now; equal
        // dates give false here and in isDateOneBigger.
        return testStringConvertToDate(dateA).before(testStringConvertToDate(dateB));
    }

    //日期A是否在日期B之后
    public static boolean isDateOneBigger(String dateA, String dateB) {
        return testStringConvertToDate(dateA).after(testStringConvertToDate(dateB));
    }

    //"HH:mm" 时间A是否早于时间B
    public static boolean compareEarlyWithHM(String timeA, String timeB) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            // Both times are parsed onto the same base day, so only hour and minute are compared;
            // equal times give false, and so does an unparseable string.
            return format.parse(timeA).before(format.parse(timeB));
        } catch (ParseException e) {
            return false;
        }
    }

    //两个"yyyy-MM-dd HH:mm"之间所跨的日历天数（首尾两天都算）
    public static int calculateTimeDifferenceBySimpleDateFormat(String begin, String end) throws ParseException {
        // Only the date part is parsed and the time after it is ignored, so 23:00 on one day to
        // 01:00 on the next is a one-day difference and the result is 2. A same-day pair gives 1.
        // Rounding absorbs the one-hour shift of a daylight-saving change.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long diff = format.parse(end).getTime() - format.parse(begin).getTime();
        return (int) Math.round(diff / (1000d * 60 * 60 * 24)) + 1;
    }

    //毫秒数（视频时长）转成 分:秒 或 时:分:秒
    public static String timeParseHMTOFZ(int milliseconds) {
        // Integer division drops leftover milliseconds. 3725000 ms is 3725 s, or 1 h 2 min 5 s,
        // and is formatted as "01:02:05"; 65000 ms gives "01:05".
        int seconds = milliseconds / 1000;
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    //数字转中文序号（一、二、十一…）
    public static String int2chineseNum(int number) {
        String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // 10 to 19 omit the leading one (10 is 十, 15 is 十五), and 20 to 99 are the tens digit plus
        // 十 plus any unit, so 40 is 四十. From 100 up, plain digits are returned.
        if (number < 10) {
            return nums[number];
        }
        if (number < 20) {
            return "十" + (number % 10 == 0 ? "" : nums[number % 10]);
        }
        if (number < 100) {
            return nums[number / 10] + "十" + (number % 10 == 0 ? "" : nums[number % 10]);
        }
        return String.valueOf(number);
    }

    public static String getSexWithInt(int sex) {
        // Only 1 and 2 are known codes; every other value, including 0, is shown as unknown.
        if (sex == 1) {
            return "男";
        }
        if (sex == 2) {
            return "女";
        }
        return "未知";
    }

    /* ---------------- 金额 ---------------- */

    public static double stringToDoubleM(String money) {
        // Null or blank text gives 0; other non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (money == null || money.trim().equals("")) {
            return 0;
        }
        return Double.parseDouble(money.trim());
    }

    public static String strAddstrWithMoney(String moneyA, String moneyB) {
        // BigDecimal keeps decimal amounts exact, so "0.1" plus "0.2" gives "0.3" with no binary
        // rounding error; null, blank and "null" count as zero.
        return toBigDecimal(moneyA).add(toBigDecimal(moneyB)).toPlainString();
    }

    public static String strDesStrWithMoney(String moneyA, String moneyB) {
        return toBigDecimal(moneyA).subtract(toBigDecimal(moneyB)).toPlainString();
    }

    private static BigDecimal toBigDecimal(String money) {
        // Null, blank text and the literal text "null" all become zero; other non-numeric text
        // makes the BigDecimal constructor throw NumberFormatException.
        if (money == null || money.trim().equals("") || money.equals("null")) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(money.trim());
    }

    //金额统一保留两位小数
    public static String stringToMoney(String money) {
        // Half-up rounding to two places: "2.345" gives "2.35", "3" gives "3.00", and an empty
        // string gives "0.00".
        return toBigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    //金额转人民币大写，如 1002.50 -> 壹仟零贰元伍角
    public static String digitUppercase(String money) {
        // The amount is rounded to cents first, so 0.005 becomes 0.01 before it is spelled out.
        BigDecimal amount = toBigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        String head = amount.signum() < 0 ? "负" : "";
        amount = amount.abs();
        long yuan = amount.longValue();
        // Cents is the two-digit fraction as an integer: 1002.50 gives yuan 1002 and cents 50.
        int cents = amount.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        //整数部分按四位一节，从低到高
        List<Integer> parts = new ArrayList<>();
        // Splits the yuan into four-digit groups from the low end. 120003000 gives the parts 3000,
        // 2000 and 1, which are read back from the highest index with the units 亿, 万 and none.
        while (yuan > 0) {
            parts.add((int) (yuan % 10000));
            yuan /= 10000;
        }
        String[] sectionUnits = {"", "万", "亿", "万亿"};
        StringBuilder integer = new StringBuilder();
        boolean needZero = false;
        // A zero group sets needZero only after something has been written, so leading zero groups
        // add nothing and a run of zero groups adds a single 零. A later non-zero group below 1000
        // also gets 零, because its thousands digit is zero; 10005 gives 壹万零伍.
        for (int i = parts.size() - 1; i >= 0; i--) {
            int part = parts.get(i);
            if (part == 0) {
                needZero = integer.length() > 0;
                continue;
            }
            if (integer.length() > 0 && (needZero || part < 1000)) {
                integer.append("零");
            }
            integer.append(sectionUppercase(part)).append(sectionUnits[i]);
            needZero = false;
        }
        StringBuilder result = new StringBuilder(head);
        if (integer.length() > 0) {
            result.append(integer).append("元");
        }
        int jiao = cents / 10;
        int fen = cents % 10;
        // Without cents, a non-zero amount ends in 整 and a zero amount becomes 零元整, because
        // integer is then empty.
        if (cents == 0) {
            result.append(integer.length() > 0 ? "整" : "零元整");
            return result.toString();
        }
        // When jiao is zero and fen is present, 零 is inserted only after a yuan part: 3.05 gives
        // 叁元零伍分, while 0.05 gives just 伍分.
        if (jiao > 0) {
            result.append(UPPER_DIGITS[jiao]).append("角");
        } else if (integer.length() > 0) {
            result.append("零");
        }
        if (fen > 0) {
            result.append(UPPER_DIGITS[fen]).append("分");
        }
        return result.toString();
    }

    //1~9999 转大写，如 1010 -> 壹仟零壹拾
    private static String sectionUppercase(int part) {
        String[] units = {"", "拾", "佰", "仟"};
        StringBuilder builder = new StringBuilder();
        boolean zero = false;
        // Walks from thousands down to units. A zero digit sets the flag only after something has
        // been written, and trailing zeros never produce 零 because no non-zero digit follows them.
        // So 1010 gives 壹仟零壹拾, and 10 gives 壹拾 with the leading one kept.
        for (int pos = 3; pos >= 0; pos--) {
            int digit = part / (int) Math.pow(10, pos) % 10;
            if (digit == 0) {
                zero = builder.length() > 0;
            } else {
                if (zero) {
                    builder.append("零");
                    zero = false;
                }
                builder.append(UPPER_DIGITS[digit]).append(units[pos]);
            }
        }
        return builder.toString();
    }

    //金额输入：最多两位小数
    public static void setMoneyInputEdit(EditText editText) {
        // setFilters replaces any filters already on the field, including a length limit set in
        // XML.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after this edit (the part before, the new
                // characters, the part after) and checks the whole result.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Allows digits with an optional point and up to two decimals, including "" and
                // "12." while typing; returning null keeps the edit as typed, and "" drops the
                // inserted characters, so typing that would make "12.345" is refused.
                if (result.matches("\\d*(\\.\\d{0,2})?")) {
                    return null;
                }
                return "";
            }
        }});
    }

    //收款方式
    public static String getReciveTypeText(String payWay) {
        // Null and every code other than "1" and "2" map to other.
        if ("1".equals(payWay)) {
            return "现金";
        }
        if ("2".equals(payWay)) {
            return "银行卡";
        }
        return "其他";
    }

    /* ---------------- 文件 ---------------- */

    //上传后的服务器路径用逗号拼接（跳过"添加"占位）
    public static String getSumImgString(List<ImgActionBean> imgList) {
        // Items with a null or empty server path are skipped, so only uploaded files end up
        // comma-joined.
        return getStrWithList(getImgStringList(imgList));
    }

    public static List<String> getImgStringList(List<ImgActionBean> imgList) {
        List<String> paths = new ArrayList<>();
        for (ImgActionBean bean : imgList) {
            if (bean.serverPathString != null && !bean.serverPathString.equals("")) {
                paths.add(bean.serverPathString);
            }
        }
        return paths;
    }

    //上传后的文件转成 {fileName, url, fileExtend}
    public static List<HashMap> getFileBean(List<ImgActionBean> imgList) {
        // This reads url rather than serverPathString, so which of the two fields is filled
        // decides whether an item appears here or in getImgStringList.
        List<HashMap> files = new ArrayList<>();
        for (ImgActionBean bean : imgList) {
            if (bean.url == null || bean.url.equals("")) {
                continue;
            }
            //url可能是完整地址，提交服务器相对路径
            String url = bean.url.contains("gunsApi/") ? bean.url.substring(bean.url.indexOf("gunsApi/") + 8) : bean.url;
            HashMap<String, Object> map = new HashMap<>();
            // A missing or blank display name falls back to the last path segment of the url.
            map.put("fileName", bean.name == null || bean.name.trim().equals("")
                    ? new File(url).getName() : bean.name);
            map.put("url", url);
            map.put("fileExtend", getFileExtend(url));
            files.add(map);
        }
        return files;
    }

    //文件后缀（不含点，小写）
    public static String getFileExtend(String url) {
        // Only the last path segment is searched, so a dot in a directory name is not mistaken for
        // an extension: "a.b/file" gives "", and "x/Report.PDF" gives "pdf".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    //文档类文件不能当图片显示
    public static boolean isNeedToWebView(String url) {
        // Only the lowercased extension is matched; anything else, including images and names
        // without an extension, returns false.
        return Arrays.asList("doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "txt").contains(getFileExtend(url));
    }

    //文档类文件的图标
    public static int getFileIconWithName(String url) {
        String extend = getFileExtend(url);
        // startsWith lets doc and docx, xls and xlsx, and ppt and pptx each share one icon;
        // everything not matched, txt included, gets the text icon.
        if (extend.startsWith("doc")) {
            return R.drawable.file_icon_word;
        }
        if (extend.startsWith("xls")) {
            return R.drawable.file_icon_excel;
        }
        if (extend.startsWith("ppt")) {
            return R.drawable.file_icon_ppt;
        }
        if (extend.equals("pdf")) {
            return R.drawable.file_icon_pdf;
        }
        return R.drawable.file_icon_txt;
    }

    //交给系统（浏览器）打开/下载文件
    public static void toDownloadFile(String url) {
        // Needs a registered activity on screen, because getLastActivity returns null when the
        // list is empty; the url goes to whichever app handles ACTION_VIEW for it.
        Activity activity = ActivityManager.getInstance().getLastActivity();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    //相册/拍照返回的Uri转成本地文件路径；拿不到路径时复制到缓存目录
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file uris and uris without a scheme already carry a filesystem path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // First tries the media DATA column, and returns a path from it only if a file exists
        // there; otherwise the content is copied.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            //没有DATA列，走下面的复制
        }
        // The copy is named with the current time plus the uri's last segment, so repeated picks
        // of the same item give separate files in the cache directory until cleanCache empties it.
        String name = uri.getLastPathSegment() == null ? "upload" : new File(uri.getLastPathSegment()).getName();
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure while opening, reading or writing gives null instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }

    //位图存成jpg文件，返回路径
    public static String saveBitmap(Bitmap bitmap) {
        // The file goes to the internal cache directory with a millisecond timestamp in its name,
        // so cleanCache removes it as well.
        File file = new File(MyApplication.getContext().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    //按比例缩小读取图片（长边不超过1280）
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Sample sizes are powers of two. A 4000 px long edge gives 4000 at 1 and 2000 at 2, then
        // 1000 at 4, so sample 4 decodes about 1000 px. If the file cannot be read, outWidth and
        // outHeight are -1, the loop does not run, and the second decode gives null.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String getCacheSize(Context context) {
        // Adds the internal and external caches together; a null external cache directory counts
        // as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void cleanCache(Context context) {
        // Both calls empty the cache directories but keep the directories themselves.
        deleteFolderFile(context.getCacheDir());
        deleteFolderFile(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // Recursive size of the files only; directory entries add no size of their own.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    //只删目录里的内容，目录本身保留
    private static void deleteFolderFile(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth-first: a child directory is emptied before delete is called on it, since
                // File.delete does not remove a non-empty directory.
                deleteFolderFile(child);
                child.delete();
            }
        }
    }

    /**
     * The size arrives as a double, so counts under 1024 print with a decimal part, such as
     * "512.0Byte". Units step by 1024: 1572864 bytes is 1536 KB, which is 1.5 MB and prints as
     * "1.50MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /* ---------------- 权限、定位、蓝牙、屏幕 ---------------- */

    public static boolean hasLocationPermission() {
        // Both fine and coarse location must be granted.
        return hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void loactionPermission() {
        // The result arrives later in onRequestPermissionsResult of the current activity with this
        // request code; this method returns nothing.
        ActivityCompat.requestPermissions(ActivityManager.getInstance().getLastActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
    }

    public static boolean hasFilePermission() {
        return hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void filePermission() {
        ActivityCompat.requestPermissions(ActivityManager.getInstance().getLastActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
    }

    //定位和蓝牙权限都有才返回true，缺的权限去申请
    public static boolean getLocationPAndBlueP() {
        // Each of the four permissions must be granted for true.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        if (hasPermissions(permissions)) {
            return true;
        }
        // The dialog result comes later under this request code, so the false returned now means
        // the caller has to try again after the grant.
        ActivityCompat.requestPermissions(ActivityManager.getInstance().getLastActivity(), permissions, 1003);
        return false;
    }

    private static boolean hasPermissions(String... permissions) {
        // Permissions are checked against the current activity from ActivityManager, and the check
        // returns false at the first one missing.
        Activity activity = ActivityManager.getInstance().getLastActivity();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on; the passive provider is not
        // checked.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    //打开系统定位设置
    public static void openLoaction() {
        ActivityManager.getInstance().getLastActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean CheckcBlue(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False when the device has no Bluetooth adapter or the adapter is switched off.
        return adapter != null && adapter.isEnabled();
    }

    public static void turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // enable() starts switching Bluetooth on asynchronously, so the adapter may not be on
            // yet when this returns.
            adapter.enable();
        }
    }

    public static int getScreenBrightness() {
        // Reads the system-wide brightness setting on a 0 to 255 scale, and uses 255 when the
        // setting is missing.
        return Settings.System.getInt(ActivityManager.getInstance().getLastActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    //二维码显示时调亮当前界面
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Maps 0 to 255 onto the window's 0 to 1 scale, so 128 gives about 0.5; only this window
        // changes, not the system setting.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }

    //界面亮度恢复成之前记下的值
    public static void saveScreenBrightness(int brightness) {
        // Applies the given value to the current activity's window through setBrightness; nothing
        // is stored.
        setBrightness(ActivityManager.getInstance().getLastActivity(), brightness);
    }

    //桌面快捷方式："clock" 打卡，"report" 写日报
    public static void creatDesketicon(String type) {
        Activity activity = ActivityManager.getInstance().getLastActivity();
        // On launchers that cannot pin shortcuts, the user gets a toast and no shortcut is made.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            Toast.makeText(activity, "当前桌面不支持创建快捷方式", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String label;
        int icon;
        // Every type other than "clock" makes the daily report shortcut; type is also used as the
        // shortcut id.
        if (type.equals("clock")) {
            // The target is given as a class name string, so renaming that activity is not caught
            // at compile time.
            intent.setClassName(activity, "com.selnono.yunnanproperty2019.mine_approvel.InitiateOnClockActivity");
            intent.putExtra("workstatus", "onwork");
            label = "考勤打卡";
            icon = R.drawable.mine_menu_clock;
        } else {
            intent.setClassName(activity, "com.selnono.yunnanproperty2019.myReport.DayReportActivity");
            intent.putExtra("type", "0");
            label = "写日报";
            icon = R.drawable.mine_day_report;
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, type)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(activity, icon))
                .setIntent(intent)
                .build();
        // The launcher shows its own confirmation, and since no callback is passed, the app is not
        // told whether the user accepted.
        ShortcutManagerCompat.requestPinShortcut(activity, info, null);
    }

    /* ---------------- 蓝牙指令（十六进制） ---------------- */

    //"A70701"这样的十六进制字符的字节 -> 原始字节
    public static byte[] hex2byte(byte[] hex) {
        // Each pair of characters becomes one byte, so "A70701" gives three bytes. A trailing odd
        // character is ignored, and a non-hex character makes parseInt throw
        // NumberFormatException.
        byte[] result = new byte[hex.length / 2];
        for (int i = 0; i + 1 < hex.length; i += 2) {
            result[i / 2] = (byte) Integer.parseInt(new String(hex, i, 2), 16);
        }
        return result;
    }

    public static byte[] hexStringToBytes(String hex) {
        // getBytes uses the platform charset; each ASCII hex character is one byte.
        return hex2byte(hex.getBytes());
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 00 to ff for each byte in lowercase; stringToHexString uppercases the
            // same output.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String stringToHexString(String str) {
        // Hex of the string's bytes in the default charset, so a non-ASCII character gives several
        // bytes.
        return bytesToHexString(str.getBytes()).toUpperCase(Locale.ROOT);
    }

    /* ---------------- 审批 ---------------- */

    //审批单状态：文字和颜色
    public static void setColorWithStatus(String approvalState, TextView textView) {
        String text;
        String color;
        // Null goes to the default branch; "deny" and "notfit" both show as rejected. An unknown
        // state keeps the TextView's current text and only gets the neutral color.
        switch (approvalState == null ? "" : approvalState) {
            case "new":
                text = "待审批";
                color = "#FF9800";
                break;
            case "ing":
                text = "审批中";
                color = "#2196F3";
                break;
            case "success":
                text = "已通过";
                color = "#4CAF50";
                break;
            case "deny":
                text = "已驳回";
                color = "#F44336";
                break;
            case "notfit":
                text = "已驳回";
                color = "#F44336";
                break;
            case "rescinded":
                text = "已撤回";
                color = "#9E9E9E";
                break;
            default:
                text = textView.getText().toString();
                color = "#333333";
                break;
        }
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
    }

    //新建、审批中的单子申请人还能催办/撤销，详情页要保留底部按钮
    public static String getStatusisNeedApprovel(String approvalState) {
        // Returns the strings "yes" or "no" rather than a boolean; null and every other state give
        // "no".
        return "new".equals(approvalState) || "ing".equals(approvalState) ? "yes" : "no";
    }

    //审批节点的状态文字（isCompleted 为 "true" 表示已处理）
    public static String getApprovelStatusText(String doResult, String isCompleted) {
        // Only "true", in any letter case, counts as done; null and any other text count as still
        // in progress whatever doResult holds.
        if (!Boolean.parseBoolean(isCompleted)) {
            return "审批中";
        }
        switch (doResult == null ? "" : doResult) {
            case "fit":
                return "已通过";
            case "agree":
                return "已同意";
            case "deny":
                return "已拒绝";
            case "nofit":
            case "notfit":
                return "已驳回";
            case "read":
                return "已阅";
            default:
                return "已处理";
        }
    }

    //审批节点的状态图标
    public static void setProcellImg(String isCompleted, String doResult, ImageView imageView, Context context) {
        int icon;
        if (!Boolean.parseBoolean(isCompleted)) {
            icon = R.drawable.seal_tip_ing_icon;
        } else if ("deny".equals(doResult) || "nofit".equals(doResult) || "notfit".equals(doResult)) {
            icon = R.drawable.seal_tip_deny_icon;
        } else {
            icon = R.drawable.seal_tip_success_icon;
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(context, icon));
    }

    //按节点类型得到提交的taskStatus：审核 fit/notfit，审批 agree/deny，知会 read
    public static String getApprovelActionStr(String optType, boolean isAgree) {
        // Any optType other than "check" and "know", null included, is treated as an approval
        // node.
        if ("check".equals(optType)) {
            return isAgree ? "fit" : "notfit";
        }
        if ("know".equals(optType)) {
            return "read";
        }
        return isAgree ? "agree" : "deny";
    }

    public static String getStringWithApprovelingStatus(String taskStatus) {
        // A null taskStatus throws, since switching on a null String throws NullPointerException;
        // "read" and any unknown status show as read.
        switch (taskStatus) {
            case "fit":
                return "通过";
            case "notfit":
                return "驳回";
            case "agree":
                return "同意";
            case "deny":
                return "拒绝";
            default:
                return "已阅";
        }
    }

    //申请人历史列表的地址（后面直接拼 pageNo=…）
    public static String getApprovelHistoryUrlWithItemCode(String itemCode) {
        // Each result ends in "?" or "&" so the caller can append query parameters directly;
        // unknown item codes follow the gunsApi/<code>/history? pattern, and a null code throws.
        switch (itemCode) {
            case "punchcard":
                return "gunsApi/patchcard/history?";
            case "out":
                return "gunsApi/punch/outHistory?";
            case "workover":
                return "gunsApi/workOvertime/history?";
            case "ContractApproval":
                return "gunsApi/contract/list?searchType=1&";
            default:
                return "gunsApi/" + itemCode + "/history?";
        }
    }

    //审批链中自选的节点（在前）转成提交用的auditorList，形状同ContractApprvelPersonBean；固定节点（在后）由后台按规则加上
    public static List<HashMap> getAprovelSumList(List<ContractApprvelPersonBean> personList, int nomalCount) {
        List<HashMap> list = new ArrayList<>();
        // The last nomalCount entries are left out, and level is the 1-based position among the
        // kept ones, so 5 people with nomalCount 2 give levels 1 to 3. If nomalCount is the size
        // or more, the list is empty.
        for (int i = 0; i < personList.size() - nomalCount; i++) {
            ContractApprvelPersonBean bean = personList.get(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("level", i + 1);
            map.put("nodeKind", bean.getNodeKind());
            map.put("overHandleHour", bean.getOverHandleHour());
            map.put("type", bean.getType());
            map.put("ways", bean.getWays());
            map.put("insiderUserId", bean.getInsiderUserId());
            map.put("spPerson", getPersonMap(bean.getSpPerson()));
            List<HashMap> copyList = new ArrayList<>();
            if (bean.getCopyList() != null) {
                for (UserNomalBean copy : bean.getCopyList()) {
                    // Copy recipients with a null or empty user id are left out; when none remain,
                    // copyList is an empty list rather than missing.
                    if (copy.getUserId() == null || copy.getUserId().equals("")) {
                        continue;
                    }
                    copyList.add(getPersonMap(copy));
                }
            }
            map.put("copyList", copyList);
            list.add(map);
        }
        return list;
    }

    private static HashMap<String, Object> getPersonMap(UserNomalBean person) {
        HashMap<String, Object> map = new HashMap<>();
        // A null person or null fields become empty strings, so each map has all three keys.
        map.put("userId", person == null || person.getUserId() == null ? "" : person.getUserId());
        map.put("realname", person == null || person.getRealname() == null ? "" : person.getRealname());
        map.put("avatar", person == null || person.getAvatar() == null ? "" : person.getAvatar());
        return map;
    }

    /* ---------------- 合同 ---------------- */

    //额外当事人（甲乙两方之后）的称呼：丙、丁、戊…
    public static String getContractPartyTipStr(int index) {
        String[] names = {"丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
        // Index 0 gives 丙, so the party number is index + 3; past the eight names the number
        // itself is returned, so index 8 gives "11".
        return index >= 0 && index < names.length ? names[index] : String.valueOf(index + 3);
    }

    //表单中甲方(0)、乙方(1)的当事人视图
    private static View getPartyView(View rootView, int index) {
        // Every index other than 0 selects party B.
        return rootView.findViewById(index == 0 ? R.id.initate_contract_party_a : R.id.initate_contract_party_b);
    }

    //把当事人信息填到甲方/乙方视图
    public static void uploadContract(View rootView, int index, ContractAddBean.PartyListBean bean) {
        // The party A and party B views share their inner ids, so the same lookups work for both
        // once the outer view is chosen.
        View partyView = getPartyView(rootView, index);
        ((TextView) partyView.findViewById(R.id.contract_party_item_a_name)).setText(bean.getPartyName());
        ((TextView) partyView.findViewById(R.id.contract_party_item_a_adress)).setText(bean.getAddress());
        ((TextView) partyView.findViewById(R.id.contract_party_item_contract_a_phone)).setText(bean.getContact());
        ((TextView) partyView.findViewById(R.id.contract_party_item_contract_a_fax)).setText(bean.getBroughtAccount());
        ((TextView) partyView.findViewById(R.id.contract_party_item_contract_a_connect_person)).setText(bean.getOperator());
        ((TextView) partyView.findViewById(R.id.contract_party_item_contract_a_connect_person_phone)).setText(bean.getOperatorContact());
        ((TextView) partyView.findViewById(R.id.contract_party_item_contract_a_connect_legalperson)).setText(bean.getLegalPerson());
    }

    private static ContractAddBean.PartyListBean getPartyInfo(View rootView, int index) {
        View partyView = getPartyView(rootView, index);
        ContractAddBean.PartyListBean bean = new ContractAddBean.PartyListBean();
        bean.setPartyName(getViewText(partyView, R.id.contract_party_item_a_name));
        bean.setAddress(getViewText(partyView, R.id.contract_party_item_a_adress));
        bean.setContact(getViewText(partyView, R.id.contract_party_item_contract_a_phone));
        bean.setBroughtAccount(getViewText(partyView, R.id.contract_party_item_contract_a_fax));
        bean.setOperator(getViewText(partyView, R.id.contract_party_item_contract_a_connect_person));
        bean.setOperatorContact(getViewText(partyView, R.id.contract_party_item_contract_a_connect_person_phone));
        bean.setLegalPerson(getViewText(partyView, R.id.contract_party_item_contract_a_connect_legalperson));
        return bean;
    }

    private static String getViewText(View rootView, int id) {
        // The text is trimmed, so a field holding only spaces reads as "".
        return ((TextView) rootView.findViewById(id)).getText().toString().trim();
    }

    //读取合同表单：项目名称、合同编号、简介和甲乙两方
    public static ContractAddBean getContractSubmitInfo(View rootView) {
        // Only these text fields and the two parties are read; id, type and the other fields of
        // the bean are not set here.
        ContractAddBean bean = new ContractAddBean();
        bean.setProjectName(getViewText(rootView, R.id.initate_contract_lyt1_contract_name));
        bean.setCodeName(getViewText(rootView, R.id.initate_contract_lyt1_contract_code));
        bean.setRemark(getViewText(rootView, R.id.initate_contract_lyt1_contract_remark));
        List<ContractAddBean.PartyListBean> partyList = new ArrayList<>();
        partyList.add(getPartyInfo(rootView, 0));
        partyList.add(getPartyInfo(rootView, 1));
        bean.setPartyList(partyList);
        return bean;
    }

    //保存过的草稿回填到表单
    public static void setInitContractSaveInfo(View rootView, ContractAddBean bean) {
        ((TextView) rootView.findViewById(R.id.initate_contract_lyt1_contract_name)).setText(bean.getProjectName());
        ((TextView) rootView.findViewById(R.id.initate_contract_lyt1_contract_code)).setText(bean.getCodeName());
        ((TextView) rootView.findViewById(R.id.initate_contract_lyt1_contract_remark)).setText(bean.getRemark());
        ((TextView) rootView.findViewById(R.id.initate_contract_lyt1_contract_project_name)).setText(bean.getTotalPrice());
        // Fills at most the first two parties, fewer if the list is shorter; getPartyList must not
        // be null.
        for (int i = 0; i < 2 && i < bean.getPartyList().size(); i++) {
            uploadContract(rootView, i, bean.getPartyList().get(i));
        }
    }

    //合同详情：表单只读显示
    public static void setContractViewInfo(View rootView, ContractAddBean bean) {
        // Fills the same views as restoring a draft; making the fields read-only is a separate
        // call to setContractEnableFalse.
        setInitContractSaveInfo(rootView, bean);
    }

    //合同表单里的输入全部不可编辑
    public static void setContractEnableFalse(View view) {
        // Only EditText views are disabled, found by recursing through every ViewGroup; buttons
        // and other clickable views keep working.
        if (view instanceof EditText) {
            view.setEnabled(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setContractEnableFalse(group.getChildAt(i));
            }
        }
    }

    //合同本身的字段（提交时再补充表单内容）
    public static HashMap getContractSubmitMap(ContractAddBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        // Nulls become empty strings so that every key is present; ifNew is put as isIfNew returns
        // it.
        map.put("id", bean.getId() == null ? "" : bean.getId());
        map.put("contractType", bean.getContractType() == null ? "" : bean.getContractType());
        map.put("contractTypeId", bean.getContractTypeId() == null ? "" : bean.getContractTypeId());
        map.put("identity", bean.getIdentity() == null ? "" : bean.getIdentity());
        map.put("ifNew", bean.isIfNew());
        return map;
    }

    public static List<HashMap> getPartySumList(ContractAddBean bean) {
        List<HashMap> list = new ArrayList<>();
        // Copies every party in list order, including fields that are null.
        for (ContractAddBean.PartyListBean party : bean.getPartyList()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("partyName", party.getPartyName());
            map.put("address", party.getAddress());
            map.put("contact", party.getContact());
            map.put("broughtAccount", party.getBroughtAccount());
            map.put("operator", party.getOperator());
            map.put("operatorContact", party.getOperatorContact());
            map.put("legalPerson", party.getLegalPerson());
            list.add(map);
        }
        return list;
    }

    //暂存合同草稿，下次进入时回填
    public static void saveContractEditInfo(View rootView, String json) {
        // The draft is stored under one fixed key, so a newer save replaces the older one.
        InfoSharedPreferences.setMyKeyAndValue("contract_submit_bean", json, rootView.getContext());
        Toast.makeText(rootView.getContext(), "已保存", Toast.LENGTH_SHORT).show();
    }

    //合同状态角标
    public static void setContractStatusView(View view, String contractStatus) {
        String text;
        String color;
        // Null and unknown codes show as not yet in effect.
        switch (contractStatus == null ? "" : contractStatus) {
            case "0":
                text = "审批中";
                color = "#2196F3";
                break;
            case "1":
                text = "履行中";
                color = "#4CAF50";
                break;
            case "2":
                text = "已完结";
                color = "#9E9E9E";
                break;
            default:
                text = "未生效";
                color = "#FF9800";
                break;
        }
        // Only a TextView gets the label, but any view gets the background color.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setBackgroundColor(Color.parseColor(color));
    }

    /* ---------------- 消息、日报 ---------------- */

    //消息分类标题：1 审批、2 日报、3 报备、4 任务、5 通知公告
    public static String getMessageTitleWith(String kindNum) {
        // kindNum must not be null; unknown codes give a generic list title.
        switch (kindNum) {
            case "1":
                return "审批消息";
            case "2":
                return "日报消息";
            case "3":
                return "报备消息";
            case "4":
                return "任务消息";
            case "5":
                return "通知公告";
            default:
                return "消息列表";
        }
    }

    //汇报统计的时间范围：今天、昨天、前天、选择日期
    public static String GetReportSearchType(int index) {
        String[] types = {"today", "yesterday", "before_yesterday", "some_day"};
        // index must be 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
        return types[index];
    }

    //选人树的名字（每个后面带空格，方便与其它名字拼接）
    public static String getSelectPersonName(TreeNoLeavebean bean) {
        StringBuilder builder = new StringBuilder();
        for (TreeNoLeavebean.ResultBean item : bean.getResult()) {
            // Every name is followed by a space, so the result ends in a space; an empty result
            // list gives "".
            builder.append(item.getTreeName()).append(" ");
        }
        return builder.toString();
    }

    public static List<String> getPersonIds(List<TreeNoLeavebean.ResultBean> list) {
        List<String> ids = new ArrayList<>();
        for (TreeNoLeavebean.ResultBean item : list) {
            // List order and duplicates are kept.
            ids.add(item.getId());
        }
        return ids;
    }

    /* ---------------- 考勤、排班 ---------------- */

    //打卡状态文字（补卡界面直接显示，考勤详情拼进Html）
    public static String getClockStatus(String status) {
        // "0", "101" and "102" all mean normal; null and unknown codes show as unknown.
        switch (status == null ? "" : status) {
            case "0":
            case "101":
            case "102":
                return "正常";
            case "1":
                return "迟到";
            case "2":
                return "早退";
            case "-1":
                return "缺卡";
            case "3":
                return "外勤";
            case "4":
                return "补卡";
            case "5":
                return "请假";
            case "6":
                return "出差";
            default:
                return "未知";
        }
    }

    //日历上标记的颜色
    public static int getClockTipColor(String status) {
        // The normal codes get one color, late, early leave and missing get a second, and all
        // other codes (leave, business trip, unknown) get a third.
        switch (status == null ? "" : status) {
            case "0":
            case "101":
            case "102":
                return Color.parseColor("#4CAF50");
            case "1":
            case "2":
            case "-1":
                return Color.parseColor("#F44336");
            default:
                return Color.parseColor("#2196F3");
        }
    }

    public static Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Builds a scheme marker for the calendar view; year, month and day are passed through
        // unchanged.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    //白名单人员名字（每个后面带空格）
    public static String getClockWhitePerson(List<ScheduleWorkRuleWhiteListBean> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (ScheduleWorkRuleWhiteListBean bean : list) {
                builder.append(bean.getLabel()).append(" ");
            }
        }
        return builder.toString();
    }

    public static List<String> getReportIdAryWithList(List<ScheduleWorkRuleWhiteListBean> list) {
        List<String> ids = new ArrayList<>();
        for (ScheduleWorkRuleWhiteListBean bean : list) {
            ids.add(bean.getId());
        }
        return ids;
    }

    //选人页返回的逗号分隔的名字、id、头像拼成白名单
    public static List<ScheduleWorkRuleWhiteListBean> getMyWhiteBeanWith(String names, String ids, String avatars) {
        // Names, ids and avatars are parallel comma lists, and the shorter of names and ids sets
        // the count; "A,B" with ids "1,2" and avatars "x" gives two entries, the second with an
        // empty avatar.
        String[] nameAry = getStringListWithString(names);
        String[] idAry = getStringListWithString(ids);
        String[] avatarAry = getStringListWithString(avatars);
        List<ScheduleWorkRuleWhiteListBean> list = new ArrayList<>();
        for (int i = 0; i < nameAry.length && i < idAry.length; i++) {
            ScheduleWorkRuleWhiteListBean bean = new ScheduleWorkRuleWhiteListBean();
            bean.setLabel(nameAry[i]);
            bean.setId(idAry[i]);
            bean.setAvatar(i < avatarAry.length ? avatarAry[i] : "");
            list.add(bean);
        }
        return list;
    }

    //选部门页返回的逗号分隔的名字、id、编码拼成适用范围
    public static List<ScheduleOrgCodeBean> getMyOrgCodeBeanWith(String names, String ids, String codes) {
        String[] nameAry = getStringListWithString(names);
        String[] idAry = getStringListWithString(ids);
        String[] codeAry = getStringListWithString(codes);
        List<ScheduleOrgCodeBean> list = new ArrayList<>();
        // The same pairing as getMyWhiteBeanWith, with a missing org code becoming "".
        for (int i = 0; i < nameAry.length && i < idAry.length; i++) {
            ScheduleOrgCodeBean bean = new ScheduleOrgCodeBean();
            bean.setDepartName(nameAry[i]);
            bean.setDepartId(idAry[i]);
            bean.setOrgCode(i < codeAry.length ? codeAry[i] : "");
            list.add(bean);
        }
        return list;
    }

    public static List<String> getScheduleRange(List<ScheduleOrgCodeBean> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (ScheduleOrgCodeBean bean : list) {
                names.add(bean.getDepartName());
            }
        }
        return names;
    }

    //服务器的工作日编码1~7转成周一~周日
    public static List<String> getWorkTime(List<String> dayScope) {
        List<String> names = new ArrayList<>();
        if (dayScope != null) {
            for (String day : dayScope) {
                // Codes outside 1 to 7 are kept as their raw text, and non-numeric text throws
                // NumberFormatException.
                int index = Integer.parseInt(day) - 1;
                names.add(index >= 0 && index < WEEK_NAMES.length ? WEEK_NAMES[index] : day);
            }
        }
        return names;
    }

    //选中的周一~周日转成服务器编码1~7
    public static List<String> getSetverWorkTime(List selectList) {
        List<String> codes = new ArrayList<>();
        for (Object item : selectList) {
            // Items are matched by toString against the weekday names, and anything not matched is
            // skipped, so "周三" gives "3".
            int index = Arrays.asList(WEEK_NAMES).indexOf(item.toString());
            if (index >= 0) {
                codes.add(String.valueOf(index + 1));
            }
        }
        return codes;
    }

    public static String[] getClockSBListRange(List<ClockSbBean> list) {
        // The array has the list's size and order, so index i matches list item i.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getBssName();
        }
        return names;
    }

    public static String[] getAdressListRange(List<ScheduleWorkRuleLocationListBean> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getLocationName();
        }
        return names;
    }

    public static String getClockLocationWhiteList(List<ScheduleWorkRuleLocationListBean> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (ScheduleWorkRuleLocationListBean bean : list) {
                builder.append(bean.getLocationName()).append(" ");
            }
        }
        return builder.toString();
    }

    public static String getClockSbWhitePerson(List<ClockSbBean> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (ClockSbBean bean : list) {
                builder.append(bean.getBssName()).append(" ");
            }
        }
        return builder.toString();
    }

    //考勤日统计：迟到、早退、缺卡人数，标签1~3对应状态列表的前三项，点按由界面打开名单
    public static void setAttancNoteDayTextInfo(AttanceNoteActivity activity, AttanceDayBean.ResultBean dayBean) {
        LinearLayout list = activity.findViewById(R.id.attence_note_list1);
        // Old labels are removed first so that repeated calls don't stack up.
        list.removeAllViews();
        List<AttanceDayBean.ResultBean.StatusStatisticsListBean> statusList = dayBean.getStatusStatisticsList();
        // At most the first three statistics are shown, as equal-width columns; fewer entries give
        // fewer columns.
        for (int i = 0; i < statusList.size() && i < 3; i++) {
            TextView item = new TextView(activity);
            item.setText(statusList.get(i).getTitle() + "\n" + statusList.get(i).getCount());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dpToPx(activity, 8), 0, dpToPx(activity, 8));
            // Tags 1 to 3 tell the activity's click handler which column was tapped.
            item.setTag(i + 1);
            item.setOnClickListener(activity);
            list.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    //考勤月统计：日统计的人数不属于本月，清掉；本月名单从统计图进入
    public static void setAttancNoteMonthTextInfo(AttanceNoteActivity activity) {
        ((LinearLayout) activity.findViewById(R.id.attence_note_list1)).removeAllViews();
        // The day row has already been cleared; this bottom row is emptied and then gets a single
        // hint.
        LinearLayout list = activity.findViewById(R.id.attence_note_list1_bottom);
        list.removeAllViews();
        TextView tip = new TextView(activity);
        tip.setText("点击统计图查看本月考勤名单");
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, dpToPx(activity, 8), 0, dpToPx(activity, 8));
        list.addView(tip);
    }
}
