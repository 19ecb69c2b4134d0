/*
 * Looks up the file-system path behind a content URI by querying its MediaStore DATA column.
 */
package twitter.composer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaPathResolver {

    /**
     * 获取资源的文件路径
     *
     * @param context       Context
     * @param uri           图片的uri
     * @param selection     过滤规则
     * @param selectionArgs selection的占位符
     */
    public static String getFilePath(
            Context context, Uri uri, String selection, String[] selectionArgs) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        // Only the first row is read, and an empty result or a null cursor gives null.
        // getColumnIndexOrThrow throws if the column is absent, and the finally block closes the
        // cursor on every path, including the early return.
        try {
            //内容解析者查找此图
            cursor = context.getContentResolver().query(
                    uri, projection, selection, selectionArgs, null);
            //游标移到第一行，取得此图存储于磁盘中的位置路径
            if (cursor != null && cursor.moveToFirst()) {
                //列所在的位置
                final int columnIndex = cursor.getColumnIndexOrThrow(
                        MediaStore.Images.Media.DATA);
                //路径值
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
