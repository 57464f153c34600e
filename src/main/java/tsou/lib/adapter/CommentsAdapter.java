/*
 * Adapter for comment rows, with two display modes picked by the inherited mTypeID. For "0" a row
 * shows the commented item's title. For any other typeid it shows the commenter's name and avatar.
 * Names and avatars come from two background loads, getNameList and getBmpList, which fill the
 * shared mNames and mLogos maps by user id and then call notifyDataSetChanged. Rows drawn before a
 * load finishes fall back to "游客" plus the uid and the default icon.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tsou.lib.base.TsouBean;
import tsou.widget.XListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;

/**
 * 评论列表：内容的评论(typeid "1")显示评论人，我的评论(typeid "0")显示所评论的内容标题
 */
public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {

	private XListView mListView;

	public CommentsAdapter(Context context) {
		super(context);
	}

	public void setListview(XListView listView) {
		mListView = listView;
	}

	/** 评论人的姓名、头像（按用户id） */
	private Map<String, String> mNames = new HashMap<String, String>();
	/**
	 * Keyed by uid; a value can be null when the avatar bytes did not decode, and getView treats
	 * that the same as a missing entry.
	 */
	private Map<String, Bitmap> mLogos = new HashMap<String, Bitmap>();

	/** 这一页评论人的显示名：先显示"游客"+用户id，取到用户资料(User_Json)后换成其姓名 */
	public List<String> getNameList(final List<? extends TsouBean> list) {
		// Every item must be a MyCommentsBean, otherwise the casts here and in the task throw
		// ClassCastException.
		final List<String> names = new ArrayList<String>();
		for (TsouBean bean : list) {
			names.add(getName((MyCommentsBean) bean));
		}
		// The list returned below is the one the task later rewrites in place, so the caller sees
		// placeholders first and real names after the load. For example, uid "35" first reads
		// "游客35".
		new AsyncTask<Void, Void, Map<String, String>>() {
			@Override
			protected Map<String, String> doInBackground(Void... params) {
				Map<String, String> found = new HashMap<String, String>();
				// Each bean triggers its own User_Json request, so a uid that appears several
				// times is fetched several times.
				for (TsouBean bean : list) {
					String uid = ((MyCommentsBean) bean).getUid();
					try {
						String userData = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().User_Json(uid));
						// An empty body or an empty JSON array means no such user; that uid keeps
						// its placeholder.
						if (!userData.isEmpty() && !userData.equals("[]")) {
							String name = new Gson().fromJson(userData, UserInfoBean.class).getRealname();
							if (!TextUtils.isEmpty(name)) {
								found.put(uid, name);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return found;
			}

			@Override
			protected void onPostExecute(Map<String, String> found) {
				mNames.putAll(found);
				for (int i = 0; i < list.size(); i++) {
					names.set(i, getName((MyCommentsBean) list.get(i)));
				}
				notifyDataSetChanged();
			}
		}.execute();
		return names;
	}

	/** 这一页评论人的头像(User_Logo)，没有时显示默认头像 */
	public void getBmpList(final List<? extends TsouBean> list) {
		new AsyncTask<Void, Void, Map<String, Bitmap>>() {
			@Override
			protected Map<String, Bitmap> doInBackground(Void... params) {
				Map<String, Bitmap> found = new HashMap<String, Bitmap>();
				for (TsouBean bean : list) {
					String uid = ((MyCommentsBean) bean).getUid();
					// The response body is taken as Base64 text of the image bytes; a null or
					// empty body leaves that uid without an avatar.
					String loadImg = Protocol.getInstance(mContext).getHttpGet(NetworkConstant.sPortServe() + "User_Logo?id=" + uid);
					try {
						if (loadImg != null && !loadImg.equals("")) {
							byte[] bs = Base64.decode(loadImg, Base64.DEFAULT);
							found.put(uid, BitmapFactory.decodeByteArray(bs, 0, bs.length));
						}
					} catch (Exception e) {
					}
				}
				return found;
			}

			@Override
			protected void onPostExecute(Map<String, Bitmap> found) {
				mLogos.putAll(found);
				notifyDataSetChanged();
			}
		}.execute();
	}

	private String getName(MyCommentsBean bean) {
		String name = mNames.get(bean.getUid());
		return name != null ? name : "游客" + bean.getUid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.mycomments_item, null);
			holder = new HolderView();
			holder.img = (ImageView) convertView.findViewById(R.id.myComments_style_img);
			holder.title = (TextView) convertView.findViewById(R.id.myComments_style_title);
			holder.content = (TextView) convertView.findViewById(R.id.myComments_style_comments);
			holder.date = (TextView) convertView.findViewById(R.id.myComments_style_date);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		MyCommentsBean bean = mData.get(position);
		// In "my comments" mode the image view is not touched and keeps whatever the layout or a
		// recycled row gave it.
		if (TypeConstant.ID_0.equals(mTypeID)) {
			holder.title.setText(bean.getTitle());
		} else {
			holder.title.setText(getName(bean));
			Bitmap logo = mLogos.get(bean.getUid());
			if (logo != null) {
				holder.img.setImageBitmap(logo);
			} else {
				holder.img.setImageResource(R.drawable.default_icon);
			}
		}
		holder.content.setText(bean.getContent());
		// Keeps the first 19 characters of regtime, so regtime must be at least that long or
		// subSequence throws.
		holder.date.setText(bean.getRegtime().subSequence(0, 19));
		return convertView;
	}

	/**
	 * Caches the four child views in the row's tag so recycled rows skip findViewById.
	 */
	class HolderView {
		ImageView img;
		TextView title;
		TextView content;
		TextView date;
	}
}
