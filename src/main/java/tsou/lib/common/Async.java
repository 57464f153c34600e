/*
 * Runs the app's network calls on Android AsyncTasks and returns each outcome to a caller-supplied
 * listener. The calls cover ads, channels, lists, comment posting and counting, favourites,
 * booking, the shopping cart, sharing and comment deletion. Each public entry method fills a
 * Params subclass and tags it with a TASK value. It checks required fields with isParamEmpty and
 * fills a default url from ServersPort, then starts CommonTask or CommentTask. The task builds the
 * final url and hashes it into a cache key. It then fetches from the network or reads the cache,
 * and maps the reply to a ResultType. On the UI thread it shows toasts or updates the ad bar, then
 * calls onResult, which notifies the listener and is stored in the static myResult.
 */
package tsou.lib.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.NetType;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.BookChannelBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.Category;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;
import tsou.widget.ADLayout;

/**
 * Each instance reuses the singleton helpers taken in its constructor. The entry methods call
 * AsyncTask.execute, so they must be called on the main thread.
 */
public class Async {

	/**
	 * NET is set only when the network returned a non-empty reply. CACHE is set only when the
	 * result was read back with readObject.
	 */
	public enum LoadedFrom {
		NET, CACHE
	};

	/**
	 * 300000 ms is five minutes. On a connected network other than Wi-Fi, it is passed with the
	 * cache key to isCacheDataFailure to decide whether to fetch again.
	 */
	private long cacheTime = 300000L;

	private Context mContext;

	private TsouApplication mApplication;

	private ServersPort mServersPort;

	private Protocol mProtocol;

	protected ToastShow mToastShow;

	/**
	 * Static and shared by every Async instance. Each finished task overwrites it with the result
	 * it passed to its listener.
	 */
	public static AsyncResult myResult;

	/**
	 * mApplication is read from the static sTsouApplication field, so that field must already be
	 * set when an Async is built.
	 */
	public Async(Context context) {
		mContext = context;
		mProtocol = Protocol.getInstance(mContext);
		mServersPort = ServersPort.getInstance();
		mToastShow = ToastShow.getInstance(mContext);
		mApplication = TsouApplication.sTsouApplication;
	}

	// ==================广告栏======================

	public void taskInitAD(final ADLayout adLayout, final String chid, TaskStatusListener<AsyncResult<ADBean>> listener) {
		// An empty chid is turned into null here, so this overload always asks for the general ad
		// list and never reaches the empty-chid "hide ads" branch.
		taskInitAD(new ADParams() {
			{
				setAdLayout(adLayout);
				setChid(HelpClass.isEmpty(chid) ? null : chid);
				setListener(listener);
			}
		});
	}

	/**
	 * 加载广告栏
	 * 
	 * @param params
	 */
	@Deprecated
	public void taskInitAD(ADParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskInitAD() -> params is null");
		params.task = TASK.TASK_INIT_AD;
		// For ADParams only a null adLayout counts as empty. In that case PARAMS_NULL goes to the
		// listener right away, with no task. A url set by the caller is kept, and only an empty
		// url is replaced with a ServersPort default.
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			// 当chid==null时表示使用普通的广告url，当chid值为空字符串时表示广告不显示
			if (HelpClass.isEmpty(params.url))
				if (params.chid == null)
					params.url = mServersPort.Adv_List();
				else {
					if (HelpClass.isEmpty(params.chid)) {
						params.url = "";
					} else {
						params.url = mServersPort.Adv_chidList(params.chid);
					}
				}
			// The ad list is cached, because ADParams keeps isAllowLoadCache at its default of
			// true.
			new CommonTask().execute(params);
		}

	}

	// =================================================

	// ==================频道======================
	public void taskInitChannel(final String httpUrl, TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		// The url is only set when httpUrl is non-empty. Otherwise the overload below supplies the
		// default.
		taskInitChannel(new Params<ChannelBean>() {
			{
				setListener(listener);
				if (!HelpClass.isEmpty(httpUrl))
					url = httpUrl;
			}
		});
	}

	@Deprecated
	public void taskInitChannel(Params<ChannelBean> params) {
		// Unlike the other entry methods, a null argument is accepted here. It becomes a bare
		// Params with no listener, so the only effect is on AppShareData.channelList.
		if (params == null)
			params = new Params<ChannelBean>();
		params.task = TASK.TASK_INIT_CHANNEL;
		if (HelpClass.isEmpty(params.url))
			params.url = "Channel_List?cid=" + TsouConfig.APP_CID;
		new CommonTask().execute(new Params[] { params });
	}

	// ==================================================

	// ==================list======================

	public void taskGetList(final String chid, final String type, final String typeid, final String extra, final int page, TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// page is stored here and appended to the url in the background, not in ServersPort.List.
		taskGetList(new ListParams() {
			{
				setChid(chid);
				setType(type);
				setTypeid(typeid);
				setExtra(extra);
				setPage(page);
				setListener(listener);
			}
		});
	}

	@Deprecated
	public void taskGetList(ListParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskSendReport() -> params is null");
		// A type of "comment" routes the request to CommentTask as TASK_COMMENTLIST. Any other
		// type uses CommonTask with TASK_LIST.
		params.task = TASK.TASK_LIST;
		if ("comment".equals(params.type))
			params.task = TASK.TASK_COMMENTLIST;
		// ListParams only requires a non-empty type. This check also keeps params.type.equals
		// below from seeing null.
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.List(params.type, params.chid, params.typeid, params.extra);
			if (params.type.equals("comment"))
				new CommentTask().execute(params);
			else
				new CommonTask().execute(params);
		}
	}

	// ==================评论======================

	public void taskSendReport(final String id, final String type, final String title, final String content, final Bitmap bitmap,
			TaskStatusListener<AsyncResult<Integer>> listener) {
		// bitmap may be null; the logo field then becomes "0.gif".
		taskSendReport(new CommentParams() {
			{
				setId(id);
				setType(type);
				setTitle(title);
				setContent(content);
				setBitmap(bitmap);
				setListener(listener);
			}
		});
	}

	@Deprecated
	public void taskSendReport(CommentParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskSendReport() -> params is null");
		params.task = TASK.TASK_COMMENT;
		// Posting needs a non-empty id, type, title and content. If any is missing, the listener
		// gets PARAMS_NULL at once.
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.DisAll_Add();
			// 发表评论不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	/**
	 * The result arrives as an Integer in AsyncResult.t, parsed from the reply.
	 */
	public void taskGetAllCommentCount(final String type, final String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		taskGetAllCommentCount(new TypeParams() {
			{
				setType(type);
				setId(id);
				setListener(listener);
			}
		});
	}

	public void taskGetAllCommentCount(TypeParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskGetAllCommentCount() -> params is null");
		params.task = TASK.TASK_GET_ALL_COMMENT_COUNT;
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			// The count url is built from type and id, so both must be non-empty, which
			// isParamEmpty checks.
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.DisAll_Count(params.type, params.id);
			// 评论列表记录总数不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	// ==================================================

	// ==================预定======================

	public void taskAddToShoppingCart(final String isGroup, final String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		// isGroup is carried in the type field and passed as the second argument of
		// ServersPort.Cart_Add.
		taskAddToShoppingCart(new TypeParams() {
			{
				setType(isGroup);
				setId(id);
				setListener(listener);
			}
		});
	}

	/**
	 * All five values go into BookParams and only reach the request through ServersPort.Book_Add.
	 */
	public void taskBook(final String name, final String tel, final List<BookChannelBean> beans, final String infoid, final String chid, TaskStatusListener<AsyncResult<Integer>> listener) {
		taskBook(new BookParams() {
			{
				setName(name);
				setTel(tel);
				setBeans(beans);
				setInfoid(infoid);
				setChid(chid);
				setListener(listener);
			}
		});
	}

	/**
	 * chid is carried in the id field. type must still be non-empty to pass isParamEmpty, though
	 * only id goes into the url.
	 */
	public void taskBookChannel(final String type, final String chid, TaskStatusListener<AsyncResult<Integer>> listener) {
		taskBookChannel(new TypeParams() {
			{
				setType(type);
				setId(chid);
				setListener(listener);
			}
		});
	}

	/**
	 * BookParams matches none of isParamEmpty's instanceof branches, so any non-null BookParams
	 * passes this check. name, tel and beans are handed to Book_Add as given.
	 */
	public void taskBook(BookParams bookParams) {
		if (bookParams == null)
			throw new IllegalArgumentException("tsou.common.Async.taskCollection() -> params is null");
		bookParams.task = TASK.TASK_BOOK;
		if (isParamEmpty(bookParams)) {
			onResult(bookParams, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(bookParams.url))
				bookParams.url = mServersPort.Book_Add(bookParams.name, bookParams.tel, bookParams.beans, bookParams.infoid, bookParams.chid);
			// 预订不能使用缓存
			bookParams.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { bookParams });
		}
	}

	/**
	 * Both type and id are checked, but only id is used in the Book_Channel url.
	 */
	public void taskBookChannel(TypeParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskCollection() -> params is null");
		params.task = TASK.TASK_BOOK_CHANNEL;
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.Book_Channel(params.id);
			// 预订不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	// ==================================================

	// ==================收藏======================

	public void taskCollection(final String type, final String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		taskCollection(new TypeParams() {
			{
				setType(type);
				setId(id);
				setListener(listener);
			}
		});
	}

	/**
	 * Cart_Add takes id first and type second, the reverse of Fav_Add below. Success shows a toast
	 * only while StaticConstant.cartAdd is set.
	 */
	public void taskAddToShoppingCart(TypeParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskCollection() -> params is null");
		params.task = TASK.TASK_SHOPPING_CART_ADD;
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.Cart_Add(params.id, params.type);
			// 加入购物车不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	/**
	 * The server reply "1" means success, "-1" means already added (REPEAT), and "0" or anything
	 * else means failure.
	 */
	public void taskCollection(TypeParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskCollection() -> params is null");
		params.task = TASK.TASK_COLLECTION;
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.Fav_Add(params.type, params.id);
			// 收藏不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	// ==================================================

	// ==================删除我的评论======================

	public void taskDeleteMyComment(final String logo, final String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		// logo is stored as type, and DisAll_Del receives id first and then that value.
		taskDeleteMyComment(new TypeParams() {
			{
				setType(logo);
				setId(id);
				setListener(listener);
			}
		});
	}

	public void taskDeleteMyComment(TypeParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskDeleteMyComment() -> params is null");
		params.task = TASK.TASK_DELETE_MY_COMMENT;
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.DisAll_Del(params.id, params.type);
			// 删除我的评论不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	// ==================================================

	// ==================分享======================

	public void taskShareAdd(final String id, final String type, final String title, TaskStatusListener<AsyncResult<Integer>> listener) {
		// The title travels in the untyped obj field. getShareParams calls toString on it, so a
		// null title throws in the background and the listener gets ERROR.
		taskShareAdd(new TypeParams() {
			{
				setType(type);
				setId(id);
				setObj(title);
				setListener(listener);
			}
		});
	}

	public void taskShareAdd(TypeParams params) {
		if (params == null)
			throw new IllegalArgumentException("tsou.common.Async.taskShareAdd() -> params is null");
		params.task = TASK.TASK_SHARE_ADD;
		if (isParamEmpty(params)) {
			onResult(params, ResultType.PARAMS_NULL, null, null);
		} else {
			// The share url carries no query. id, title and type are sent as POST form fields
			// built in getShareParams.
			if (HelpClass.isEmpty(params.url))
				params.url = mServersPort.Share_Add();
			// 分享不能使用缓存
			params.isAllowLoadCache = false;
			new CommonTask().execute(new Params[] { params });
		}
	}

	// ==================================================

	// ========================POST======================

	private List<NameValuePair> getReportParams(CommentParams params) {
		// Form fields use an "obj." prefix. uid is read from AppShareData.userId on the background
		// thread when the request is built, not when the task is queued.
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("obj.type", params.type));
		p.add(new BasicNameValuePair("obj.linkid", params.id));
		p.add(new BasicNameValuePair("obj.title", params.title));
		p.add(new BasicNameValuePair("obj.content", params.content));
		p.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
		p.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));
		// 界面没有加入评分，默认给个0
		p.add(new BasicNameValuePair("obj.score", "0"));
		// The logo is either the base64 PNG of the attached bitmap or the literal "0.gif" when
		// there is none.
		p.add(new BasicNameValuePair("obj.logo", disposeGettedPhoto2(params.bitmap)));
		return p;
	}

	// ==================================================

	// =====================POST获取参数=================

	private List<NameValuePair> getShareParams(TypeParams params) {
		// Used only for TASK_SHARE_ADD. It adds the same uid and cid fields as the comment form.
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("obj.infoid", params.id));
		p.add(new BasicNameValuePair("obj.title", params.obj.toString()));
		p.add(new BasicNameValuePair("obj.type", params.type));
		p.add(new BasicNameValuePair("obj.uid", AppShareData.userId));
		p.add(new BasicNameValuePair("obj.cid", TsouConfig.APP_CID));
		return p;
	}

	// ==================================================

	// ==================bitmap转base64======================
	@TargetApi(Build.VERSION_CODES.FROYO)
	private String disposeGettedPhoto2(Bitmap gettedPhoto) {
		// Passes the bitmap with 300 and 300 to Utils.resizeBitmap, then compresses it as PNG
		// (lossless, so the quality of 100 has no effect). Base64.DEFAULT output includes line
		// breaks.
		String userCardString;
		if (null == gettedPhoto) {// 判断是否获得图片,若没获得图片就使用默认值0.gif
			userCardString = "0.gif";
		} else {
			// 对图片进行缩放
			Bitmap photo = Utils.resizeBitmap(gettedPhoto, 300, 300);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 向baos中写入数据
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// 对baos中的数据进行Base64编码，作为传到服务器的数据
			userCardString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			if (userCardString == null) {
				userCardString = "";
			}
		}
		return userCardString;
	}

	// ==================================================

	enum TASK {
		/**
		 * The TASK value selects the reply type to parse, whether area is appended, how the reply
		 * string is classified and which toast is shown.
		 */
		TASK_INIT_AD, TASK_INIT_CHANNEL, TASK_COMMENT, TASK_COMMENTLIST, TASK_COLLECTION, TASK_BOOK, TASK_BOOK_CHANNEL, TASK_GET_ALL_COMMENT_COUNT, TASK_DELETE_MY_COMMENT, TASK_LIST, TASK_SHARE_ADD, TASK_SHOPPING_CART_ADD
	}

	/**
	 * Each instance runs one request. mParams is set in doInBackground and read again in
	 * onPostExecute, which AsyncTask runs on the main thread after the background step.
	 */
	class CommonTask extends AsyncTask<Params, Void, AsyncResult<?>> {
		private Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<?> doInBackground(Params... params) {
			// Only the first element is used; callers always pass exactly one.
			mParams = params[0];
			AsyncResult result = new AsyncResult();
			Type listType = null;
			Gson gson = new Gson();
			@SuppressWarnings("unchecked")
			List<Object> list = new XArrayList<Object>();
			// result.list and list are the same object, so adding to list below fills the result
			// that gets cached and returned.
			result.list = list;
			// Area filtering is on unless a case below turns it off.
			boolean isNeedArea = true;
			String httpUrl = mParams.url;
			// Tasks with no case here keep a null listType. They are all classified by their short
			// reply strings below and never reach the Gson branch.
			switch (mParams.task) {
			case TASK_INIT_AD:
				listType = new TypeToken<ArrayList<ADBean>>() {
				}.getType();
				isNeedArea = false;
				break;
			case TASK_INIT_CHANNEL:
				listType = new TypeToken<ArrayList<ChannelBean>>() {
				}.getType();
				break;
			case TASK_COMMENT:
				isNeedArea = false;
				break;
			case TASK_LIST:
				listType = TypeConstant.getListType(((ListParams) mParams).type, ((ListParams) mParams).extra);
				// The page number is appended directly to the url from ServersPort.List.
				httpUrl += ((ListParams) mParams).page;
				// For this fixed set of channel ids the area parameter is left off. Every other
				// list request in an AREA-category app gets it.
				if (HelpClass.isEqual(((ListParams) mParams).chid, "15405", "15406", "15407", "15408", "15801", "15802", "15803", "15804", "15805", "6332", "6333", "6334", "47469", "47470", "47471", "47473", "47474", "47475", "47477", "47478", "47479", "47481", "47482", "47484", "71192", "71193", "71194", "71196", "71197", "71198", "75358", "75359", "75360",
						"75363", "75386", "75368"))
					isNeedArea = false;
				else
					isNeedArea = true;
				break;
			case TASK_SHARE_ADD:
				isNeedArea = false;
				break;
			}
			// Area is appended after the page. For example, a url ending in page 3 becomes
			// "...3&area=" followed by AppShareData.area.
			if (TsouConfig.APP_CATEGORY == Category.AREA && isNeedArea) {
				httpUrl += "&area=" + AppShareData.area;
			}

			// The key hashes the final url, including page and area. Each page and area therefore
			// gets its own cache entry.
			String key = getKey(httpUrl);

			try {
				// On Wi-Fi this always fetches. On another connected network it fetches only when
				// isCacheDataFailure(key, cacheTime) returns true. Otherwise, including when
				// offline, it goes to the cache branch.
				if (mApplication.getNetworkType() == NetType.WIFI || (mApplication.isNetworkConnected() && mApplication.isCacheDataFailure(key, cacheTime))) {
					try {
						String SJSONString = null;
						// Only comment posting and sharing use POST with form fields; every other
						// task uses a GET of httpUrl.
						switch (mParams.task) {
						case TASK_COMMENT:
							SJSONString = mProtocol.postRequestJsonData(httpUrl, getReportParams((CommentParams) mParams));
							break;
						case TASK_SHARE_ADD:
							// 分享数据
							SJSONString = mProtocol.postRequestJsonData(httpUrl, getShareParams((TypeParams) mParams));
							break;
						default:
							SJSONString = mProtocol.getJsonData(httpUrl);
							break;
						}

						// A null reply or an empty string gives FAILED, and "[]" gives EMPTY. Only
						// other replies reach the task-specific handling and are marked as loaded
						// from NET.
						if (SJSONString != null) {
							if (SJSONString.isEmpty() || SJSONString.equals("[]")) {
								if (SJSONString.equals("[]")) {
									result.type = ResultType.EMPTY;
								} else {
									result.type = ResultType.FAILED;
								}
							} else {
								switch (mParams.task) {
								// These tasks use status codes: "1" gives SUCCESS, "-1" gives
								// REPEAT, and "0" or any other text gives FAILED.
								case TASK_SHOPPING_CART_ADD:
								case TASK_COLLECTION:
								case TASK_BOOK:
								case TASK_BOOK_CHANNEL:
								case TASK_SHARE_ADD:
								case TASK_DELETE_MY_COMMENT:
									if ("0".equals(SJSONString)) {
										result.type = ResultType.FAILED;
									} else if ("1".equals(SJSONString)) {
										result.type = ResultType.SUCCESS;
									} else if ("-1".equals(SJSONString)) {
										result.type = ResultType.REPEAT;
									} else {
										result.type = ResultType.FAILED;
									}
									break;
								// Comment posting treats every reply other than "0" and "-1" as
								// SUCCESS.
								case TASK_COMMENT:
									if ("0".equals(SJSONString)) {
										result.type = ResultType.FAILED;
									} else if ("-1".equals(SJSONString)) {
										result.type = ResultType.REPEAT;
									} else {
										result.type = ResultType.SUCCESS;
									}
									break;
								// "[]" and null were already handled above, so in practice the
								// reply string is always parsed with HelpClass.toInt.
								case TASK_GET_ALL_COMMENT_COUNT:
									if(SJSONString!=null&&!SJSONString.equals("[]"))
										result.t = HelpClass.toInt(SJSONString);
									else
										result.t = 0;
									break;
								default:
									// Gson reads the reply as a JSON array of the element type
									// chosen above. Malformed JSON throws and is caught below as
									// ERROR.
									list.addAll(((List<Object>) gson.fromJson(SJSONString, listType)));
									break;
								}
								result.loadedFrom = LoadedFrom.NET;
							}
						} else {
							result.type = ResultType.FAILED;
						}
					} catch (Exception e) {
						result.type = ResultType.ERROR;
						e.printStackTrace();
					}
					// 失败的结果不缓存
					if (result != null && mParams.isAllowLoadCache && result.type != ResultType.FAILED && result.type != ResultType.ERROR)
						mApplication.saveObject(result, key);
				} else {
					// The cache branch is used when offline or when the cached entry is still in
					// use. The stored AsyncResult keeps the type it had when it was saved, and
					// only loadedFrom is updated.
					if (mParams.isAllowLoadCache) {
						result = (AsyncResult) mApplication.readObject(key);
						if (result == null) {
							result = new AsyncResult();
							result.type = ResultType.FAILED;
						} else {
							result.loadedFrom = LoadedFrom.CACHE;
						}
					} else {
						// 没有网络又不能用缓存：没有发送
						result.type = ResultType.FAILED;
					}
				}
			} catch (Exception e) {
				// An exception outside the inner try falls back to the cache even when
				// isAllowLoadCache is false. Such an exception could come from the network checks
				// or saveObject.
				result = (AsyncResult) mApplication.readObject(key);
				if (result == null) {
					result = new AsyncResult();
					result.type = ResultType.FAILED;
				} else {
					result.loadedFrom = LoadedFrom.CACHE;
				}
			}
			// The network type is recorded at completion, after the cache or network choice.
			result.netType = mApplication.getNetworkType();
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<?> result) {
			super.onPostExecute(result);
			if (result.type == ResultType.SUCCESS) {
				switch (mParams.task) {
				case TASK_INIT_AD:
					ADParams adp = (ADParams) mParams;
					ADLayout adLayout = adp.adLayout;
					if (result.list != null && result.list.size() > 0) {
						@SuppressWarnings("unchecked")
						List<ADBean> data = (List<ADBean>) result.list;
						List<ADBean> adlist = new ArrayList<ADBean>();
						for (ADBean adbean : data) {
							// Ads whose chid is "0" are shown when any exist. Otherwise the whole
							// list is shown. For example, with chids 0, 5 and 0, two ads are
							// shown.
							if (adbean.getChid().equals("0")) {
								adlist.add(adbean);
							}
						}
						if (adlist.size() > 0) {
							adLayout.setDataSource(adlist);
						} else {
							adLayout.setDataSource(data);
						}
						adLayout.setVisibility(View.VISIBLE);
					} else {
						adLayout.setVisibility(View.GONE);
					}
					break;
				case TASK_INIT_CHANNEL:
					if (result.list != null && result.list.size() > 0) {
						// Only lists fetched from a url containing "cid" replace
						// AppShareData.channelList; the default Channel_List url always does.
						if (mParams.url.contains("cid")) {
							@SuppressWarnings("unchecked")
							List<ChannelBean> data = (List<ChannelBean>) result.list;
							AppShareData.channelList = data;
						}
					}
					break;
				case TASK_COMMENT:
					mToastShow.show("评论成功");
					break;
				case TASK_COLLECTION:
					mToastShow.show("收藏成功");
					break;
				case TASK_BOOK:
					mToastShow.show("预订成功！");
					break;
				case TASK_DELETE_MY_COMMENT:
					mToastShow.show("成功删除！^_^！");
					break;
				case TASK_SHARE_ADD:
					mToastShow.show("分享成功！^_^！");
					break;
				case TASK_SHOPPING_CART_ADD:
					// The success toast depends on StaticConstant.cartAdd, while the failure and
					// repeat toasts below are suppressed while StaticConstant.isBuying is set.
					if (StaticConstant.cartAdd)
						mToastShow.show("已成功添加至购物车");
					break;
				}
			} else if (result.type == ResultType.EMPTY) {
				switch (mParams.task) {
				case TASK_INIT_AD:
					ADParams adp = (ADParams) mParams;
					adp.adLayout.setVisibility(View.GONE);
					break;
				case TASK_COMMENT:
					mToastShow.show("评论失败");
					break;
				case TASK_COLLECTION:
					mToastShow.show(R.string.collect_error);
					break;
				case TASK_BOOK:
					mToastShow.show("预订失败！");
					break;
				case TASK_DELETE_MY_COMMENT:
					mToastShow.show("删除失败！-_-");
					break;
				case TASK_SHARE_ADD:
					mToastShow.show("分享失败！-_-");
					break;
				case TASK_SHOPPING_CART_ADD:
					if (!StaticConstant.isBuying)
						mToastShow.show("加入购物车失败");
					break;
				}
			} else if (result.type == ResultType.FAILED || result.type == ResultType.ERROR) {
				switch (mParams.task) {
				case TASK_INIT_AD:
					ADParams adp = (ADParams) mParams;
					adp.adLayout.setVisibility(View.GONE);
					break;
				case TASK_COMMENT:
					mToastShow.show("评论失败");
					break;
				case TASK_COLLECTION:
					mToastShow.show(R.string.collect_error);
					break;
				case TASK_BOOK:
					mToastShow.show("预订失败！");
					break;
				case TASK_DELETE_MY_COMMENT:
					mToastShow.show("删除失败！-_-");
					break;
				case TASK_SHARE_ADD:
					mToastShow.show("分享失败！-_-");
					break;
				case TASK_SHOPPING_CART_ADD:
					if (!StaticConstant.isBuying)
						mToastShow.show("加入购物车失败");
					break;
				}
			} else if (result.type == ResultType.REPEAT) {
				switch (mParams.task) {
				case TASK_COLLECTION:
					mToastShow.show(R.string.delete_repeat);
					break;
				case TASK_BOOK:
					mToastShow.show("不能重复预订");
					break;
				case TASK_SHOPPING_CART_ADD:
					if (!StaticConstant.isBuying)
						mToastShow.show("不能重复购买");
					break;
				}
			}

			// The same result object goes to the listener and into the static myResult.
			myResult = onResult(mParams, result.type, result, result.loadedFrom);
		}

	}

	/**
	 * A reduced CommonTask used only for comment lists. It always uses GET, never appends area and
	 * never shows toasts.
	 */
	class CommentTask extends AsyncTask<Params, Void, AsyncResult<?>> {
		private Params mParams;

		@SuppressLint("NewApi")
		@Override
		protected AsyncResult<?> doInBackground(Params... params) {
			mParams = params[0];
			AsyncResult result = new AsyncResult();
			Type listType = null;
			Gson gson = new Gson();
			@SuppressWarnings("unchecked")
			List<Object> list = new XArrayList<Object>();
			result.list = list;
			boolean isNeedArea = true;
			String httpUrl = mParams.url;
			switch (mParams.task) {
			case TASK_COMMENTLIST:
				listType = TypeConstant.getListType(((ListParams) mParams).type, ((ListParams) mParams).extra);
				// As with TASK_LIST, the page number is appended with no separator to the url from
				// ServersPort.List.
				httpUrl += ((ListParams) mParams).page;
				isNeedArea = false;
				break;
			}
			if (TsouConfig.APP_CATEGORY == Category.AREA && isNeedArea) {
				httpUrl += "&area=" + AppShareData.area;
			}

			String key = getKey(httpUrl);

			try {
				// Uses the same fetch-or-cache rule and five-minute cacheTime as CommonTask.
				if (mApplication.getNetworkType() == NetType.WIFI || (mApplication.isNetworkConnected() && mApplication.isCacheDataFailure(key, cacheTime))) {
					try {
						String SJSONString = mProtocol.getJsonData(httpUrl);

						if (SJSONString != null) {
							if (SJSONString.isEmpty() || SJSONString.equals("[]")) {
								if (SJSONString.equals("[]")) {
									result.type = ResultType.EMPTY;
								} else {
									result.type = ResultType.FAILED;
								}
							} else {
								// Only TASK_COMMENTLIST parses the reply. Gson reads it into the
								// list already attached to result.
								switch (mParams.task) {
								case TASK_COMMENTLIST:
									list.addAll(((List<Object>) gson.fromJson(SJSONString, listType)));
									break;
								default:
									break;
								}

								result.loadedFrom = LoadedFrom.NET;
							}
						} else {
							result.type = ResultType.FAILED;
						}
					} catch (Exception e) {
						result.type = ResultType.ERROR;
						e.printStackTrace();
					}
					// 失败的结果不缓存
					if (result != null && mParams.isAllowLoadCache && result.type != ResultType.FAILED && result.type != ResultType.ERROR)
						mApplication.saveObject(result, key);
				} else {
					// Reads the entry saved under the same key, so an earlier fetch of this page
					// can be returned offline.
					if (mParams.isAllowLoadCache) {
						result = (AsyncResult) mApplication.readObject(key);
						if (result == null) {
							result = new AsyncResult();
							result.type = ResultType.FAILED;
						} else {
							result.loadedFrom = LoadedFrom.CACHE;
						}
					}
				}
			} catch (Exception e) {
				// As in CommonTask, an exception here falls back to any cached entry regardless of
				// isAllowLoadCache.
				result = (AsyncResult) mApplication.readObject(key);
				if (result == null) {
					result = new AsyncResult();
					result.type = ResultType.FAILED;
				} else {
					result.loadedFrom = LoadedFrom.CACHE;
				}
			}
			result.netType = mApplication.getNetworkType();
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<?> result) {
			super.onPostExecute(result);

			// No UI work is done here; the listener and myResult receive the result directly.
			myResult = onResult(mParams, result.type, result, result.loadedFrom);
		}

	}

	/**
	 * Tolerates a null params or listener. For PARAMS_NULL calls, result and from are both null,
	 * and the listener must handle that.
	 */
	private AsyncResult<?> onResult(Params params, ResultType resultType, AsyncResult<?> result, LoadedFrom from) {
		if (params != null && params.listener != null) {
			params.listener.onResult(resultType, result, from);
		}
		return result;
	}

	/**
	 * Separators . : / , % ? & = become '+', and runs of '+' are collapsed before hashing. For
	 * example, "a.b//c?d=1" becomes "a+b+c+d+1". A null url gives a null key.
	 */
	private String getKey(String url) {
		String key = url;
		if (key != null)
			key = md5s(key.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+"));
		return key;
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex characters. The input uses the platform default
	 * charset, and the method returns null if MD5 is unavailable.
	 */
	private static String md5s(String plainText) {
		String hash = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so negative values are shifted up. For example, -1
				// becomes 255 ("ff"), and 10 is padded to "0a".
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			hash = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * null counts as empty. ADParams needs an adLayout, CommentParams needs id, type, title and
	 * content, TypeParams needs id and type, and ListParams needs type. Plain Params and
	 * BookParams are never empty.
	 */
	private boolean isParamEmpty(Params params) {
		boolean empty = true;
		if (params != null) {
			empty = false;
			if (params instanceof ADParams) {
				ADParams p = (ADParams) params;
				if (p.adLayout == null)
					empty = true;
			} else if (params instanceof CommentParams) {
				CommentParams p = (CommentParams) params;
				if (!(HelpClass.isEmpty(p.id) || HelpClass.isEmpty(p.type) || HelpClass.isEmpty(p.title) || HelpClass.isEmpty(p.content)))
					empty = false;
				else
					empty = true;
			} else if (params instanceof TypeParams) {
				TypeParams p = (TypeParams) params;
				if (!(HelpClass.isEmpty(p.id) || HelpClass.isEmpty(p.type)))
					empty = false;
				else
					empty = true;
			} else if (params instanceof ListParams) {
				ListParams p = (ListParams) params;
				if (!HelpClass
						.isEmpty(p.type))
					empty = false;
				else
					empty = true;
			}
		}
		return empty;
	}

	// ==========================结果侦听器==========================

	public static interface TaskStatusListener<T> {
		/**
		 * resultType repeats the type inside the result. loadedFrom is null for PARAMS_NULL, and
		 * it is not set when a network reply was null, empty or "[]".
		 */
		void onResult(ResultType resultType, T t, LoadedFrom loadedFrom);
	}

	// =========================================================

	// =========================参数=========================

	public static class Params<T> {
		/**
		 * Private, but read directly by Async's onResult through nested-class access.
		 */
		private TaskStatusListener<AsyncResult<T>> listener;
		/**
		 * url and task are package-private so entry methods can fill them. A url set by the caller
		 * always overrides the ServersPort default.
		 */
		String url;
		TASK task;
		/**
		 * Defaults to true. Every entry method that writes data on the server clears it, so those
		 * results are never saved or read from the cache.
		 */
		boolean isAllowLoadCache = true;

		@SuppressWarnings("unused")
		public void setListener(TaskStatusListener<AsyncResult<T>> listener) {
			this.listener = listener;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@SuppressWarnings("unused")
		public String getUrl() {
			return url;
		}

		@Override
		public String toString() {
			return "Params [task=" + task + ", url=" + url + "]";
		}

	}

	/**
	 * A null chid selects the general ad list, an empty chid gives an empty url, and any other
	 * value selects that channel's ads.
	 */
	public static class ADParams extends Params<ADBean> {
		private ADLayout adLayout;
		private String chid;

		@SuppressWarnings("unused")
		public void setAdLayout(ADLayout adLayout) {
			this.adLayout = adLayout;
		}

		@SuppressWarnings("unused")
		public void setChid(String chid) {
			this.chid = chid;
		}

		@Override
		public String toString() {
			return "ADParams [adLayout=" + adLayout + ", chid=" + chid + ", task=" + task + ", url=" + url + "]";
		}

	}

	/**
	 * The first four strings are required by isParamEmpty. bitmap is optional and becomes the
	 * base64 logo field.
	 */
	public static class CommentParams extends Params<Integer> {
		private String id;
		private String type;
		private String title;
		private String content;
		private Bitmap bitmap;

		@SuppressWarnings("unused")
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@SuppressWarnings("unused")
		public void setId(String id) {
			this.id = id;
		}

		@SuppressWarnings("unused")
		public void setTitle(String title) {
			this.title = title;
		}

		@SuppressWarnings("unused")
		public void setType(String type) {
			this.type = type;
		}

		@SuppressWarnings("unused")
		public void setContent(String content) {
			this.content = content;
		}

		@Override
		public String toString() {
			return "CommentParams [id=" + id + ", type=" + type + ", title=" + title + ", content=" + content + ", bitmap=" + bitmap + ", task=" + task + ", url=" + url + "]";
		}

	}

	/**
	 * Reused by several tasks, where type and id carry task-specific values. obj is read only by
	 * getShareParams, as the share title.
	 */
	public static class TypeParams extends Params<Integer> {
		private String type;
		private String id;
		private Object obj;

		@SuppressWarnings("unused")
		public void setType(String type) {
			this.type = type;
		}

		@SuppressWarnings("unused")
		public void setId(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return "TypeParams [type=" + type + ", id=" + id + ", task=" + task + ", url=" + url + "]";
		}

		@SuppressWarnings("unused")
		public void setObj(Object obj) {
			this.obj = obj;
		}

	}

	/**
	 * Has no toString override and no required fields in isParamEmpty. Its values are used only by
	 * ServersPort.Book_Add.
	 */
	public static class BookParams extends Params<Integer> {
		private String name, tel;
		private List<BookChannelBean> beans;
		private String infoid;
		private String chid;

		@SuppressWarnings("unused")
		public void setBeans(List<BookChannelBean> beans) {
			this.beans = beans;
		}

		@SuppressWarnings("unused")
		public void setName(String name) {
			this.name = name;
		}

		@SuppressWarnings("unused")
		public void setTel(String tel) {
			this.tel = tel;
		}

		@SuppressWarnings("unused")
		public void setInfoid(String infoid) {
			this.infoid = infoid;
		}

		@SuppressWarnings("unused")
		public void setChid(String chid) {
			this.chid = chid;
		}

	}

	/**
	 * page starts at 1, so a list request built without setPage fetches the first page.
	 */
	public static class ListParams extends Params<TsouBean> {
		private String type;
		private String typeid;
		private String chid;
		private String extra;
		private int page = 1;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getChid() {
			return chid;
		}

		public void setChid(String chid) {
			this.chid = chid;
		}

		public String getExtra() {
			return extra;
		}

		public void setExtra(String extra) {
			this.extra = extra;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		@Override
		public String toString() {
			return "ListParams [type=" + type + ", typeid=" + typeid + ", chid=" + chid + ", extra=" + extra + ", page=" + page + ", task=" + task + ", url=" + url + "]";
		}

	}

	// ====================================================

}
