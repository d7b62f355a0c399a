/*
 * Lists the phone's contacts with name, number and photo so one can be chosen for a contact
 * widget. onCreate fills mContactsInfoList from the contacts provider, sorts it by name, and hands
 * it to MyListAdapter. The adapter and the item click listener both index that same list by
 * position, so rows and saved data stay in the same sorted order. On a tap, the contact's photo is
 * written to a file, and its name, number and path are stored for the widget id from the intent. A
 * broadcast then tells the launcher to create or refresh the widget, and the screen finishes. The
 * intent extras set by startActivityWithWidgetId decide which broadcast is sent.
 */
package com.s22.customwidget.contact;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.s22.customwidget.rahmen.util.FileUtil;
import com.s22launcher.galaxy.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.launcher.util.LauncherUtils;

public class ContactsSelectActivity extends ListActivity {
    /**
     * Set to this activity in onCreate and again by the adapter's constructor with the same
     * activity.
     */
    Context mContext = null;
    private List<ContactSelectInfo> mContactsInfoList = new ArrayList<ContactSelectInfo>();
    /**
     * The column order must match the four index constants below, because the cursor is read by
     * position.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID
    };
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    ListView mListView = null;

    public static List<ContactSelectInfo> getContactsInfoList(ContactsSelectActivity activity) {
        return activity.mContactsInfoList;
    }

    /**
     * isDelWidget is stored as EXTRA_IS_UPDATE_WIDGET. When true, a pick sends
     * ACTION_CONTACT_UPDATE_EVENT; when false, it sends ACTION_SELECT_CREATE_CONTACT carrying
     * isDropWidget.
     */
    public static void startActivityWithWidgetId(Activity context, int widgetId, boolean isDropWidget, boolean isDelWidget) {
        Intent intent = new Intent(context, ContactsSelectActivity.class);
        intent.putExtra(ContactWidget.EXTRA_WIDGET_ID, widgetId);
        intent.putExtra(ContactWidget.EXTRA_IS_DROP_WIDGET, isDropWidget);
        intent.putExtra(ContactWidget.EXTRA_IS_UPDATE_WIDGET, isDelWidget);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mListView = getListView();
        // The list is filled and sorted before the adapter is set, so the first getCount already
        // sees every entry.
        getPhoneContacts();

        if (mContactsInfoList.size() > 0) {
            Collections.sort(mContactsInfoList, new Comparator<ContactSelectInfo>() {

                @Override
                public int compare(ContactSelectInfo lhs, ContactSelectInfo rhs) {
                    // Collator compares trimmed names by the default locale's rules. A tie falls
                    // back to plain String.compareTo on the untrimmed names; for example, "Anna"
                    // and " Anna" tie after trimming, and the leading space (32) sorts before 'A'
                    // (65).
                    Comparator cmp = Collator.getInstance();
                    int result = cmp.compare(lhs.getmContactsName().trim(),
                            rhs.getmContactsName().trim());
                    if (result == 0) {
                        return lhs.getmContactsName().compareTo(
                                rhs.getmContactsName());
                    }
                    return result;
                }

            });
        }

        myAdapter = new MyListAdapter(this);
        setListAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Without a widget id, nothing is saved or broadcast, and the screen just
                // finishes.
                int widgetId = getIntent().getIntExtra(ContactWidget.EXTRA_WIDGET_ID, ContactWidget.WIDGET_ID_DEFAULT);
                if (widgetId != ContactWidget.WIDGET_ID_DEFAULT) {
                    boolean isDropWidget = getIntent().getBooleanExtra(ContactWidget.EXTRA_IS_DROP_WIDGET, false);
                    boolean isUpdateWidget = getIntent().getBooleanExtra(ContactWidget.EXTRA_IS_UPDATE_WIDGET, false);
                    // The entry at the clicked position supplies the photo, name and number. The
                    // photo becomes a file because the stored entry is a single string that can
                    // hold only its path.
                    String filePath = FileUtil.saveBitmap(ContactsSelectActivity.this, getContactsInfoList(ContactsSelectActivity.this).get(position).getmContactsPhonto());
                    saveWidgetById(widgetId, getContactsInfoList(ContactsSelectActivity.this).get(position).getmContactsName(), getContactsInfoList(ContactsSelectActivity.this).get(position).getmContactsNumber(), filePath);
                    // The create broadcast also carries the drop flag, while the update broadcast
                    // carries only the id that ContactWidget's receiver matches.
                    if (!isUpdateWidget) {
                        Intent widgetBroacIntent = new Intent(ContactWidget.ACTION_SELECT_CREATE_CONTACT);
                        widgetBroacIntent.putExtra(ContactWidget.EXTRA_WIDGET_ID, widgetId);
                        widgetBroacIntent.putExtra(ContactWidget.EXTRA_IS_DROP_WIDGET, isDropWidget);
                        // setPackage limits delivery to the launcher's own package. ContactWidget
                        // registers its receiver as not exported.
                        widgetBroacIntent.setPackage("com.s22launcher.galaxy.launcher");
                        sendBroadcast(widgetBroacIntent);
                    } else {
                        Intent widgetBroacIntent = new Intent(ContactWidget.ACTION_CONTACT_UPDATE_EVENT);
                        widgetBroacIntent.putExtra(ContactWidget.EXTRA_WIDGET_ID, widgetId);
                        widgetBroacIntent.setPackage("com.s22launcher.galaxy.launcher");
                        sendBroadcast(widgetBroacIntent);
                    }
                }
                // Runs whether or not a contact was saved.
                ContactsSelectActivity.this.finish();
            }
        });
        super.onCreate(savedInstanceState);
    }

    public class MyListAdapter extends BaseAdapter {
        public MyListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return getContactsInfoList(ContactsSelectActivity.this).size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry, so callers read mContactsInfoList
            // directly.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {

            // Returning false makes ListView ask isEnabled for each row, which BaseAdapter answers
            // with true.
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row shows the name, number and photo of the list entry at the same position.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_contacts_list, null);
            ImageView contactPhoto = (ImageView) convertView
                    .findViewById(R.id.contacts_list_image);
            TextView contactName = (TextView) convertView
                    .findViewById(R.id.contacts_list_title);
            TextView contactNum = (TextView) convertView
                    .findViewById(R.id.contacts_list_text);
            contactName.setText(getContactsInfoList(ContactsSelectActivity.this)
                    .get(position).getmContactsName());
            contactNum.setText(getContactsInfoList(ContactsSelectActivity.this)
                    .get(position).getmContactsNumber());
            contactPhoto.setImageBitmap(getContactsInfoList(
                    ContactsSelectActivity.this).get(position).getmContactsPhonto());
            return convertView;
        }

    }

    MyListAdapter myAdapter = null;

    @Override
    public void onPause() {
        super.onPause();
        // Reports pause and resume to the MobclickAgent analytics session so visit time is
        // tracked.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers is
        // listed twice. Rows without a number are skipped.
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
                null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // 得到联系人ID
                long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                // 得到联系人头像ID
                long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                // 得到联系人头像Bitamp
                Bitmap contactPhoto = null;
                // photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                if (photoid > 0) {
                    // The photo id only signals that a photo exists. The image itself is read
                    // through the contact's own URI built from its contact id.
                    Uri uri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, contactid);
                    InputStream input = ContactsContract.Contacts
                            .openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                    // The stream is closed only after decoding, since decodeStream reads it to the
                    // end.
                    if (input != null) {
                        LauncherUtils.closeQuietly(input);
                    }
                } else {
                    // 默认图片
                    contactPhoto = BitmapFactory.decodeResource(getResources(),
                            R.drawable.contact_photo_default);
                }
                ContactSelectInfo mContactsInfo = new ContactSelectInfo();
                mContactsInfo.setContactsName(contactName);
                mContactsInfo.setContactsNumber(phoneNumber);
                mContactsInfo.setContactsPhonto(contactPhoto);
                mContactsInfoList.add(mContactsInfo);
            }
            // The cursor is closed after the last row, once every entry has been copied into the
            // list.
            phoneCursor.close();
        }
    }

    /**
     * 得到手机SIM卡联系人信息
     **/
    private void getSIMContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
                null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                ContactSelectInfo mContactsInfo = new ContactSelectInfo();
                mContactsInfo.setContactsName(contactName);
                mContactsInfo.setContactsNumber(phoneNumber);
                mContactsInfo.setContactsPhonto(BitmapFactory.decodeResource(getResources(),
                        R.drawable.contact_photo_default));
                mContactsInfoList.add(mContactsInfo);
            }
            phoneCursor.close();
        }
    }


    /**
     * Builds the entry and hands it to ContactWidgetFactory, which stores it under the widget id
     * that ContactWidget later reads back.
     */
    public void saveWidgetById(int widgetId, String name, String number, String filePath) {
        ContactWidgetFactory factory = new ContactWidgetFactory(this);
        ContactWidgetInfo contactWidgetInfo = new ContactWidgetInfo();
        contactWidgetInfo.setWidgetId(widgetId);
        contactWidgetInfo.setWidgetName(name);
        contactWidgetInfo.setContactNum(number);
        contactWidgetInfo.setFilePath(filePath);
        factory.saveWidgetInfo(contactWidgetInfo);
    }

}
