/*
 * Wraps the app's calls to two backend hosts in one shared instance. Lookups under STATIC_DOMAIN
 * are GET requests whose arguments are joined into the path with underscores. Calls under DOMAIN
 * mostly POST a JSONUtil body of single-letter keys. Most methods send through HttpHelper, wrap
 * the reply in JSONUtil, and copy the "r" result code and "e" error string into a result object.
 * They hand the "d" payload to a parser only when the code equals InterFaceConstant.RESULT_OK.
 * Several list loaders keep each non-empty reply in the "linggan" SharedPreferences file and fall
 * back to it when a request fails, while the *Data and *Str variants return the raw reply paired
 * with a name; anonyLogin also publishes the user ID and session key through ThemeData's static
 * fields.
 */
package com.velrario.app.i;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.util.Log;

import com.velrario.app.i.entity.Result;
import com.velrario.app.i.entity.category_info.CategoryInfoResult;
import com.velrario.app.i.entity.category_list.CategoryListResult;
import com.velrario.app.i.entity.checknickname.CheckNicknameResult;
import com.velrario.app.i.entity.hot_search.HotSearchResult;
import com.velrario.app.i.entity.init_list.InitListResult;
import com.velrario.app.i.entity.login.LoginResult;
import com.velrario.app.i.entity.newvideo.NewVideoResult;
import com.velrario.app.i.entity.reg_member.RegMemberResult;
import com.velrario.app.i.entity.search_download.SearchDownLoadResult;
import com.velrario.app.i.entity.soft_version.GetSoftVersionResult;
import com.velrario.app.i.entity.special_index.SpecialIndexResult;
import com.velrario.app.i.entity.typeinit.GetCategoryAllResult;
import com.velrario.app.i.entity.typeinit.GetTypeInitResult;
import com.velrario.app.i.entity.version.Data;
import com.velrario.app.i.entity.version.VersionResult;
import com.velrario.app.i.parse.ParserCategoryInfo;
import com.velrario.app.i.parse.ParserCategoryList;
import com.velrario.app.i.parse.ParserGetTypeInit;
import com.velrario.app.i.parse.ParserHotSearch;
import com.velrario.app.i.parse.ParserInitList;
import com.velrario.app.i.parse.ParserNewVideoList;
import com.velrario.app.i.parse.ParserSearchDownload;
import com.velrario.app.i.parse.ParserSingData;
import com.velrario.app.i.parse.ParserSpecialIndex;
import com.velrario.app.i.parse.ParserVersion;
import com.velrario.linggan.app.ThemeApplication;
import com.velrario.linggan.data.ThemeData;
import com.velrario.linggan.entity.VideoInfos;
import com.velrario.linggan.util.HttpHelper;
import com.velrario.linggan.util.JSONUtil;

import org.json.JSONException;

/**
 * Keeps no per-request state beyond the two host prefixes, so one instance serves every caller.
 * The constructor is private, so the object must be obtained through getInstance.
 */
public class HttpReceiver {

	/**
	 * Resolved once when the class loads: the external storage root plus a fixed relative folder
	 * ending in a slash, so a file name can be appended directly.
	 */
	public final static String savefolder = Environment.getExternalStorageDirectory().getPath() + "/vic/download/category/";

	/**
	 * Filled by getInstance on its first call and null until then.
	 */
	private static HttpReceiver receiver = null;

	/**
	 * Chooses the host pair below. Field initializers run in textual order, so DOMAIN and
	 * STATIC_DOMAIN read this value during construction; changing it later does not change them.
	 */
	private boolean isDebug = false;

	/**
	 * Prefix for the POST and account endpoints; each method appends its own path to it.
	 */
	private final String DOMAIN = isDebug ? "http://staging.example:8080/i" : "http://service.example:8080/";
	/**
	 * Prefix for the GET content endpoints. Endpoint names such as "GetTypeInit" are appended
	 * directly, with any arguments joined by underscores.
	 */
	private final String STATIC_DOMAIN = isDebug ? "http://staging.example:8001/" : "http://service.example:80/";

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private HttpReceiver() {
		init();
	}

	/***
	 * 取得最新版本信息
	 * 
	 * @param channelId
	 *            渠道
	 * @return
	 */
	public GetSoftVersionResult getGetSoftVersion(String channelId) {
		// The channel becomes a path suffix: channel "abc" gives STATIC_DOMAIN +
		// "GetSoftVersion_abc". No caching is done here.
		String url = STATIC_DOMAIN + "GetSoftVersion" + "_" + channelId;
		String result = HttpHelper.getData(url);
		JSONUtil json = new JSONUtil(result);

		GetSoftVersionResult r = new GetSoftVersionResult();
		// r and e are copied before anything else, so a failure code reaches the caller even when
		// d is absent.
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			try {
				Data d = new Data();
				// The d object carries four fields. a is the type version, b the software version,
				// c a long time value and d the download URL.
				d.setTypeVersion(json.getJSONObject("d").getString("a"));
				d.setSoftVersion(json.getJSONObject("d").getString("b"));
				d.setTime(json.getJSONObject("d").getLong("c"));
				d.setDownloadUrl(json.getJSONObject("d").getString("d"));
				// setData sits inside the try after all four reads. If any field is missing, the
				// result keeps its code but carries no Data.
				r.setData(d);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	/**
	 * 分类初始化数据，请求失败时读取缓存
	 * 
	 * @return
	 */
	public GetTypeInitResult getTypeInit() {

		String url = STATIC_DOMAIN + "GetTypeInit";
		String result = "";
		// Cache store shared by the caching loaders. Each entry's key is the full request URL and
		// its value is the raw JSON reply.
		SharedPreferences datasave = ThemeApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);

		// Network first. A non-empty reply overwrites the cached copy. A null or empty reply, or
		// any exception from the request, falls back to the cached copy, and to "" when nothing
		// has been cached yet.
		try {
			result = HttpHelper.getData(url);
			if (result != null && result.length() > 0) {
				Editor editor = datasave.edit();
				editor.putString(url, result);
				// commit writes synchronously, so the fresh copy is stored before parsing begins.
				editor.commit();
			} else {
				// An empty reply never replaces a good cached one, because only non-empty replies
				// are written.
				result = datasave.getString(url, "");
			}
		} catch (Exception e) {
			result = datasave.getString(url, "");
		}

		// From here on the string may be fresh or cached; the returned result does not say which.
		JSONUtil json = new JSONUtil(result);

		GetTypeInitResult r = new GetTypeInitResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// d is an array here, handed to ParserGetTypeInit.parseData.
			r.setData(ParserGetTypeInit.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/***
	 * 推荐分类数据
	 * 
	 * @param type
	 * @return
	 */
	public GetCategoryAllResult getCategoryAll(int type) {

		// type 3 gives STATIC_DOMAIN + "GetRecommend_3".
		String url = STATIC_DOMAIN + "GetRecommend" + "_" + type;
		String result = "";
		// Not cached. A failed request is printed and leaves result as "", which is still passed
		// to JSONUtil.
		try {
			result = HttpHelper.getData(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONUtil json = new JSONUtil(result);
		GetCategoryAllResult r = new GetCategoryAllResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// Uses parseSingData rather than parseData, the same parser getNewDataByType applies
			// to its reply.
			r.setData(ParserGetTypeInit.parseSingData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 检查昵称
	 * 
	 * @param nickname
	 * @return
	 */
	public CheckNicknameResult checkNickname(String nickname) {
		// POSTs the nickname under key a.
		String url = DOMAIN + "/interface/CheckNickname";
		JSONUtil post = new JSONUtil();
		post.putString("a", nickname);
		String result = HttpHelper.postData(url, post);
		JSONUtil json = new JSONUtil(result);

		CheckNicknameResult r = new CheckNicknameResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			try {
				// The check value is d.a. If d or a is missing, the exception is printed and the
				// result keeps the checked value CheckNicknameResult starts with.
				r.setChecked(json.getJSONObject("d").getInt("a"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	/**
	 * The first call creates the instance; later calls return that same object.
	 */
	public static HttpReceiver getInstance() {
		if (receiver == null) {
			receiver = new HttpReceiver();
		}
		return receiver;
	}

	private void init() {
	}

	/**
	 * 获取专题数据，请求失败时读取缓存
	 * 
	 * @return
	 */
	public SpecialIndexResult getSpecialIndex() {
		// Same cache-first-on-failure flow as getTypeInit, keyed by this full URL.
		String url = STATIC_DOMAIN + "GetSpecialIndex";
		
		String result = "";
		SharedPreferences datasave = ThemeApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		
		try {

			result = HttpHelper.getData(url);
			// Only a non-null, non-empty reply is stored; anything else reads the previous copy.
			if(result!=null&&result.length()>0){
				Editor editor = datasave.edit();
				editor.putString(url, result);
				editor.commit();
			}else {
				result = datasave.getString(url, "");	
			}
		} catch (Exception e) {
			// An exception from the request is swallowed here, and the cached copy or "" is parsed
			// instead.
			result = datasave.getString(url, "");
		}		

		JSONUtil json = new JSONUtil(result);

		SpecialIndexResult r = new SpecialIndexResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// d is an array parsed by ParserSpecialIndex.
			r.setData(ParserSpecialIndex.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 获取专题原始数据
	 * 
	 * @return
	 */
	public String[] getSpecialIndexData() {
		// Same URL as getSpecialIndex, but this method neither reads nor writes the cache.
		String url = STATIC_DOMAIN + "GetSpecialIndex";

		String result = HttpHelper.getData(url);

		// Index 0 is the fixed name "GetSpecialIndex" and index 1 is the unparsed reply exactly as
		// HttpHelper returned it.
		String[] data = new String[2];
		data[0] = "GetSpecialIndex";
		data[1] = result;

		return data;
	}

	/**
	 * 获取分类总数据，请求失败时读取缓存
	 * 
	 * @return
	 */
	public CategoryListResult getCategoryList() {

		// The cache key is the full URL, so it differs from the bare "GetCategoryList" name that
		// getCategoryListData pairs with its raw reply.
		String url = STATIC_DOMAIN + "GetCategoryList";
		
		String result = "";
		SharedPreferences datasave = ThemeApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		
		try {

			result = HttpHelper.getData(url);
			if(result!=null&&result.length()>0){
				Editor editor = datasave.edit();
				editor.putString(url, result);
				editor.commit();
			}else {
				result = datasave.getString(url, "");	
			}
		} catch (Exception e) {
			// Falls back to the stored reply on any exception, so an offline start can still show
			// the last list.
			result = datasave.getString(url, "");
		}
		

		JSONUtil json = new JSONUtil(result);
		CategoryListResult r = new CategoryListResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// ParserCategoryList turns the d array into the list data.
			r.setData(ParserCategoryList.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 获取最新视频数据，请求失败时读取缓存
	 * 
	 * @return
	 */
	public NewVideoResult getNewVideoList() {

		// The GetNewSing endpoint feeds NewVideoResult and is cached under its full URL like the
		// other loaders.
		String url = STATIC_DOMAIN + "GetNewSing";
		
		String result = "";
		SharedPreferences datasave = ThemeApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		
		try {

			result = HttpHelper.getData(url);
			if(result!=null&&result.length()>0){
				Editor editor = datasave.edit();
				editor.putString(url, result);
				editor.commit();
			}else {
				result = datasave.getString(url, "");	
			}
		} catch (Exception e) {
			result = datasave.getString(url, "");
		}
		

		JSONUtil json = new JSONUtil(result);
		NewVideoResult r = new NewVideoResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// d is an array parsed by ParserNewVideoList.
			r.setData(ParserNewVideoList.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 获取分类总数据的原始数据
	 * 
	 * @return
	 */
	public String[] getCategoryListData() {

		// Raw variant with no cache and no parsing.
		String url = STATIC_DOMAIN + "GetCategoryList";
		String result = HttpHelper.getData(url);
		String[] data = new String[2];
		// The name is the bare endpoint, not the URL used as a cache key by getCategoryList.
		data[0] = "GetCategoryList";
		data[1] = result;

		return data;
	}

	/***
	 * 分类详情
	 * 
	 * @param id
	 *            分类 id
	 * @param curPage
	 *            当前页码
	 * @param pageSize
	 *            每页条数
	 * @return
	 */
	public CategoryInfoResult getCategoryInfo(int id, int curPage, int pageSize) {

		// Example: id 12, curPage 2, pageSize 20 gives STATIC_DOMAIN + "GetCategoryInfo_12_2_20".
		// The paging values go into the path unchecked.
		String url = STATIC_DOMAIN + "GetCategoryInfo" + "_" + id + "_" + curPage + "_" + pageSize;
		// Not cached; whatever HttpHelper returns goes straight to JSONUtil.
		String result = HttpHelper.getData(url);

		CategoryInfoResult r = new CategoryInfoResult();
		JSONUtil json = new JSONUtil(result);

		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// d is an array parsed by ParserCategoryInfo, which getTopSing reuses.
			r.setData(ParserCategoryInfo.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/***
	 * 分类详情的原始数据
	 * 
	 * @param id
	 *            分类 id
	 * @param curPage
	 *            当前页码
	 * @param pageSize
	 *            每页条数
	 * @return
	 */
	public String[] getCategoryInfoData(int id, int curPage, int pageSize) {

		// Builds the same URL as getCategoryInfo but returns the reply unparsed.
		String url = STATIC_DOMAIN + "GetCategoryInfo" + "_" + id + "_" + curPage + "_" + pageSize;
		String result = HttpHelper.getData(url);
		String[] data = new String[2];
		// The name repeats the path pieces, so id 12, page 2, size 20 yields
		// "GetCategoryInfo_12_2_20", and each page gets its own name.
		data[0] = "GetCategoryInfo" + "_" + id + "_" + curPage + "_" + pageSize;
		data[1] = result;

		return data;
	}

	/**
	 * 获取热搜词汇
	 * 
	 * @param num
	 *            数量
	 * @return
	 */
	public HotSearchResult getHotSearch(int num) {

		// The requested count goes under key a and is POSTed to DOMAIN. The no-argument overload
		// below GETs a fixed list from STATIC_DOMAIN instead; both replies go through
		// ParserHotSearch.
		JSONUtil post = new JSONUtil();
		post.putInt("a", num);

		String url = DOMAIN + "/interface/GetHotSearch";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		HotSearchResult r = new HotSearchResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			r.setData(ParserHotSearch.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 获取热搜词汇
	 * 
	 * @return
	 */
	public HotSearchResult getHotSearch() {

		// No count is sent here; the server's fixed list is fetched by GET.
		String url = STATIC_DOMAIN + "GetHotSearch";
		String result = HttpHelper.getData(url);

		JSONUtil json = new JSONUtil(result);

		HotSearchResult r = new HotSearchResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			r.setData(ParserHotSearch.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 关键词查询歌曲
	 * 
	 * @param key
	 * @param userId
	 * @return
	 */
	public SearchDownLoadResult getSearchDownloadByKey(String key, int userId) {
		// The keyword goes under a and the user ID under b.
		JSONUtil post = new JSONUtil();
		post.putString("a", key);
		post.putInt("b", userId);

		String url = DOMAIN + "/interface/GetSearchDownloadByKey";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);
		SearchDownLoadResult r = new SearchDownLoadResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// The keyword, similar-song and filter searches all parse d through
			// ParserSearchDownload into the same result type.
			r.setData(ParserSearchDownload.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/***
	 * 根据歌曲 id 获取相似歌曲
	 * 
	 * @param videoId
	 * @param num
	 * @param userId
	 * @return
	 */
	public SearchDownLoadResult getSearchDownloadByLike(int videoId, int num, int userId) {

		// a, b and c carry the song ID, the wanted count and the user ID.
		JSONUtil post = new JSONUtil();
		post.putInt("a", videoId);
		post.putInt("b", num);
		post.putInt("c", userId);

		String url = DOMAIN + "/interface/GetSearchDownloadByLike";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);
		SearchDownLoadResult r = new SearchDownLoadResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			r.setData(ParserSearchDownload.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 获取初始化列表，请求失败时读取缓存
	 * 
	 * @return
	 */
	public InitListResult getInitList() {
		// Cached under its full URL, with the same fallback rules as getTypeInit.
		String url = STATIC_DOMAIN + "GetInitList";

		String result = "";
		SharedPreferences datasave = ThemeApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		
		try {

			result = HttpHelper.getData(url);
			if(result!=null&&result.length()>0){
				Editor editor = datasave.edit();
				editor.putString(url, result);
				editor.commit();
			}else {
				result = datasave.getString(url, "");	
			}
		} catch (Exception e) {
			result = datasave.getString(url, "");
		}
		
		JSONUtil json = new JSONUtil(result);

		InitListResult r = new InitListResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// d is an object here, not an array, so ParserInitList.parseData receives a
			// JSONObject.
			r.setData(ParserInitList.parseData(json.getJSONObject("d")));
		}
		return r;
	}

	/**
	 * 获取初始化列表的原始数据
	 * 
	 * @return
	 */
	public String[] getInitListStr() {
		// Raw variant of getInitList with no cache.
		String url = STATIC_DOMAIN + "GetInitList";
		String result = HttpHelper.getData(url);

		String[] data = new String[2];
		// The name is the bare endpoint, paired with the reply exactly as returned.
		data[0] = "GetInitList";
		data[1] = result;
		return data;
	}

	/**
	 * 条件查询歌曲
	 * 
	 * @param curPage
	 * @param pageSize
	 * @param typeId
	 * @param singer
	 * @param areaId
	 * @param yearsId
	 * @return
	 */
	public SearchDownLoadResult getSearchDownload(int curPage, int pageSize, int typeId, int singer, int areaId, int yearsId) {
		// The six filters fill keys a through f in argument order. The key mapping is what the
		// request carries, so a key must match its argument.
		JSONUtil post = new JSONUtil();
		post.putInt("a", curPage);
		post.putInt("b", pageSize);
		post.putInt("c", typeId);
		post.putInt("d", singer);
		post.putInt("e", areaId);
		post.putInt("f", yearsId);

		String url = DOMAIN + "/interface/GetSearchDownload";
		String result = HttpHelper.postData(url, post);
		// Prints the request body to standard output after the request has already been sent.
		System.out.println("tracer: post:" + post.toJSONString());

		JSONUtil json = new JSONUtil(result);
		SearchDownLoadResult r = new SearchDownLoadResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			r.setData(ParserSearchDownload.parseData(json.getJSONArray("d")));
		}
		return r;
	}

	/***
	 * 获取最新版本信息
	 * 
	 * @return
	 */
	public VersionResult getVersion() {
		// Unlike getGetSoftVersion, this GETs from DOMAIN with no channel and hands d, an object,
		// to ParserVersion.
		String url = DOMAIN + "/interface/GetSoftVersion";
		String result = HttpHelper.getData(url);
		JSONUtil json = new JSONUtil(result);

		VersionResult r = new VersionResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			r.setData(ParserVersion.parseData(json.getJSONObject("d")));
		}
		return r;
	}

	/**
	 * 请求验证码
	 * 
	 * @param phone
	 *            手机号码
	 * 
	 * @return Response Object Result
	 */
	public Result validate1(String phone) {
		// The phone number goes under key a.
		JSONUtil post = new JSONUtil();
		post.putString("a", phone);

		// Nothing is appended, so the POST goes to the DOMAIN prefix itself.
		String url = DOMAIN + "";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		// Only r and e are read from the reply.
		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 验证验证码
	 * 
	 * @param phone
	 *            手机号码
	 * @param checkCode
	 *            验证码
	 * @return Response
	 */
	public RegMemberResult validate2(String phone, String checkCode) {
		// Phone under a and check code under b, sent to the bare DOMAIN prefix like validate1.
		JSONUtil post = new JSONUtil();
		post.putString("a", phone);
		post.putString("b", checkCode);

		String url = DOMAIN + "";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		RegMemberResult r = new RegMemberResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		// d is read as a plain string and stored without checking r, so a failure reply still sets
		// whatever d holds.
		r.setData(json.getString("d"));
		return r;
	}

	/**
	 * 注册信息补传
	 * 
	 * @param phone
	 *            手机号码
	 * @param imei
	 *            Imei
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public RegMemberResult replacementMember(String phone, String imei, String userId, String channelId, String version) {
		// Keys a to c carry the phone, IMEI and user ID. Channel and version go under x and y, the
		// pair most counting calls use too.
		JSONUtil post = new JSONUtil();
		post.putString("a", phone);
		post.putString("b", imei);
		post.putString("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/ReplacementMember";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		RegMemberResult r = new RegMemberResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		// As in validate2, d is stored as a string whatever the result code.
		r.setData(json.getString("d"));
		return r;
	}

	/**
	 * 启动计数
	 * 
	 * @param version
	 *            版本号
	 * @param channelId
	 *            渠道号
	 * @param userId
	 *            用户 ID
	 * @return
	 */
	public Result countEnter(String version, String channelId, int userId) {
		// Unlike most counters, version and channel go under a and b here rather than y and x, and
		// the user ID under c.
		JSONUtil post = new JSONUtil();
		post.putString("a", version);
		post.putString("b", channelId);
		post.putInt("c", userId);

		// Every counting path sits under "/interface/count/", and each counter returns only the
		// r/e pair.
		String url = DOMAIN + "/interface/count/CountEnter";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 专题点击计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param pointNum
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSpecialClick(int singId, int singType, int pointNum, int userId, String channelId, String version) {
		// pointNum goes under c and userId under d, with channel and version under x and y.
		JSONUtil post = new JSONUtil();
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", pointNum);
		post.putInt("d", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSpecialClick";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 分享计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param sourceId
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countShare(int singId, int sourceId, int userId, String channelId, String version) {
		// The song ID is a, the source ID b and the user ID c.
		JSONUtil post = new JSONUtil();
		post.putInt("a", singId);
		post.putInt("b", sourceId);
		post.putInt("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountShare";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 声音关闭计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSoundClose(int userId, String channelId, String version) {
		// The user ID is the only numbered field; channel and version use x and y.
		JSONUtil post = new JSONUtil();
		post.putInt("a", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSoundClose";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 下载播放信息计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countDownloadPlayInfo(int singId, String startTime, String endTime, int userId, String channelId, String version) {
		// The start and end times are sent as strings unchanged, so their format is whatever the
		// caller supplies.
		JSONUtil post = new JSONUtil();
		post.putInt("a", singId);
		post.putString("b", startTime);
		post.putString("c", endTime);
		post.putInt("d", userId);
		post.putString("x", channelId);
		post.putString("y", version);
		// Logs the body under the tag "tracer" before the request is sent.
		Log.d("tracer", "countDownloadPlayInfo:" + post.toJSONString());

		String remoteUrl = DOMAIN + "/interface/count/CountDownloadPlayInfo";
		String result = HttpHelper.postData(remoteUrl, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 网络信息计数
	 * 
	 * @param networkType
	 *            网络类型
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countNetwork(int networkType, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The network type goes under a and the user ID under b.
		post.putInt("a", networkType);
		post.putInt("b", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountNetwork";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 歌曲状态计数
	 * 
	 * @param status
	 *            状态
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSingStatus(int status, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The status code goes under a and the user ID under b.
		post.putInt("a", status);
		post.putInt("b", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSingStatus";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 类型计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @param className
	 *            类名
	 * @return Response
	 */
	public Result countType(int userId, String channelId, String version, String className) {
		JSONUtil post = new JSONUtil();
		// className goes under b even though it is the last argument, while userId takes a.
		post.putInt("a", userId);
		post.putString("b", className);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountType";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 歌曲相关计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countAboutSing(int singId, int singType, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The song ID, song type and user ID fill a, b and c. countSingDownload, countSingPreview,
		// countDeleteSing and countPraise use the same body layout and differ only in path.
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountAboutSing";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 下载歌曲计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSingDownload(int singId, int singType, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// Same a/b/c/x/y layout as countAboutSing.
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSingDownload";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 试听歌曲计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSingPreview(int singId, int singType, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// Same layout again; only the "CountSingPreview" path tells the server which event this
		// is.
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSingPreview";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 分类计数
	 * 
	 * @param categoryId
	 *            分类 ID
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countCategory(int categoryId, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The category ID goes under a and the user ID under b.
		post.putInt("a", categoryId);
		post.putInt("b", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountCategory";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 资源展示次数计数
	 * 
	 * @param resourceArray
	 *            资源列表
	 * @param imei
	 *            IMEI
	 * @param imsi
	 *            IMSI
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @param userId
	 *            用户 ID
	 * @return Response
	 */
	public Result countResourceShow(String resourceArray, String imei, String imsi, String channelId, String version, String userId) {
		// Every field is a string here, including userId, and channel and version go under d and e
		// rather than x and y.
		JSONUtil post = new JSONUtil();
		// resourceArray is sent as one string, not a JSON array; its format is set by the caller.
		post.putString("a", resourceArray);
		post.putString("b", imei);
		post.putString("c", imsi);
		post.putString("d", channelId);
		post.putString("e", version);
		post.putString("f", userId);

		String url = DOMAIN + "/interface/count/CountShow";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 服务心跳计数
	 * 
	 * @param imei
	 *            IMEI
	 * @param imsi
	 *            IMSI
	 * @param type
	 *            型号
	 * @param phoneBrand
	 *            品牌
	 * @param systemVersion
	 *            系统版本
	 * @param phones
	 *            手机号码
	 * @param version
	 *            版本号
	 * @param channelId
	 *            渠道
	 * @param mac
	 *            MAC 地址
	 * @param ip
	 *            IP 地址
	 * @return Response
	 */
	public Result countService(String imei, String imsi, String type, String phoneBrand, String systemVersion, String phones, String version,
			String channelId, String mac, String ip) {
		// Writes a fixed marker to standard output on each call.
		System.out.println("AAAAAAAAA");
		JSONUtil post = new JSONUtil();
		// The ten fields fill keys a through j in argument order. Version comes before channel
		// here, so g is the version and h the channel.
		post.putString("a", imei);
		post.putString("b", imsi);
		post.putString("c", type);
		post.putString("d", phoneBrand);
		post.putString("e", systemVersion);
		post.putString("f", phones);
		post.putString("g", version);
		post.putString("h", channelId);
		post.putString("i", mac);
		post.putString("j", ip);

		String url = DOMAIN + "/interface/count/ServiceHeartbeat";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 热搜词搜索计数
	 * 
	 * @param searchKey
	 *            搜索词汇
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSearchByHot(String searchKey, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The search word goes under a and the user ID under b.
		post.putString("a", searchKey);
		post.putInt("b", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSearchByHot";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 搜索计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSearch(int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The user ID alone under a, plus the x/y pair.
		post.putInt("a", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSearch";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 专题计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param specialNum
	 *            专题序号
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSpecial(int singId, int singType, int specialNum, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The special number goes under c, between the song type and the user ID.
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", specialNum);
		post.putInt("d", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSpecial";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 为好友设置歌曲计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param phone
	 *            手机号码
	 * @param name
	 *            姓名
	 * @param singId
	 *            歌曲 ID
	 * @param sourceId
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSetFriendSing(int userId, String phone, String name, int singId, int sourceId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// userId leads under a, then the phone, name, song ID and source ID under b through e.
		post.putInt("a", userId);
		post.putString("b", phone);
		post.putString("c", name);
		post.putInt("d", singId);
		post.putInt("e", sourceId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSetFriendSing";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 删除歌曲计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countDeleteSing(int singId, int singType, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// Same a/b/c/x/y layout as countAboutSing.
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountDeleteSing";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 扫描本地歌曲计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param localSingNum
	 *            本地歌曲数量
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countScanSelf(int userId, int localSingNum, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// The local song count goes under b, after the user ID.
		post.putInt("a", userId);
		post.putInt("b", localSingNum);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountScanSelf";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 拍照计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countPhotograph(int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// Same minimal body as countSearch: the user ID plus channel and version.
		post.putInt("a", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountPhotograph";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 点赞计数
	 * 
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param userId
	 *            用户 ID
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countPraise(int singId, int singType, int userId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// Same a/b/c/x/y layout as countAboutSing.
		post.putInt("a", singId);
		post.putInt("b", singType);
		post.putInt("c", userId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountPraise";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 设置歌曲计数
	 * 
	 * @param userId
	 *            用户 ID
	 * @param singId
	 *            歌曲 ID
	 * @param singType
	 *            歌曲类型
	 * @param sourceId
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response
	 */
	public Result countSetSing(int userId, int singId, int singType, int sourceId, String channelId, String version) {
		JSONUtil post = new JSONUtil();
		// userId is a and singId b here, the reverse of countPraise and the other counters that
		// put the song ID first.
		post.putInt("a", userId);
		post.putInt("b", singId);
		post.putInt("c", singType);
		post.putInt("d", sourceId);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/count/CountSetSing";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * 匿名登录，成功时同时保存用户 ID 和通行证到 ThemeData
	 * 
	 * @param imei
	 *            IMEI
	 * @param imsi
	 *            IMSI
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response LoginResult
	 */
	public LoginResult anonyLogin(String imei, String imsi, String channelId, String version) {
		// The device identifiers go under a and b, plus the usual x/y pair.
		JSONUtil post = new JSONUtil();
		post.putString("a", imei);
		post.putString("b", imsi);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/AnonyLogin";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		LoginResult r = new LoginResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			com.velrario.app.i.entity.login.Data data = new com.velrario.app.i.entity.login.Data();
			try {
				// d.a is the user ID and d.b the session key.
				data.setUserId(json.getJSONObject("d").getInt("a"));
				data.setSessionKey(json.getJSONObject("d").getString("b"));

				// Also copies both values into ThemeData's static fields for other code to read.
				// If reading b fails, data keeps the user ID and ThemeData is left unchanged,
				// because these assignments come after it.
				ThemeData.playerId = json.getJSONObject("d").getInt("a");
				ThemeData.sessionKey = json.getJSONObject("d").getString("b");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Data is attached whenever the code is OK, even if parsing threw and left fields
			// unset.
			r.setData(data);
		}
		return r;
	}

	/**
	 * 实名登录
	 * 
	 * @param phone
	 *            手机号码
	 * @param checkCode
	 *            验证码
	 * @param imei
	 *            IMEI
	 * @param imsi
	 *            IMSI
	 * @param nickname
	 *            昵称
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return Response LoginResult
	 */
	public LoginResult realLogin(String phone, String checkCode, String imei, String imsi, String nickname, String channelId, String version) {
		// The phone and check code go under a and b, the device identifiers under c and d, and the
		// nickname under e.
		JSONUtil post = new JSONUtil();
		post.putString("a", phone);
		post.putString("b", checkCode);
		post.putString("c", imei);
		post.putString("d", imsi);
		post.putString("e", nickname);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/RealLogin";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		LoginResult r = new LoginResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			com.velrario.app.i.entity.login.Data data = new com.velrario.app.i.entity.login.Data();
			try {
				// Same d layout as anonyLogin, but this method leaves ThemeData untouched.
				data.setUserId(json.getJSONObject("d").getInt("a"));
				data.setSessionKey(json.getJSONObject("d").getString("b"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			r.setData(data);
		}
		return r;
	}

	/**
	 * 上传设备信息
	 * 
	 * @param imei
	 *            imei
	 * @param imsi
	 *            imsi
	 * @param phoneModel
	 *            型号
	 * @param systemVersion
	 *            系统版本
	 * @param resolution
	 *            分辨率
	 * @param phoneBrand
	 *            品牌
	 * @param channelId
	 *            渠道
	 * @param version
	 *            版本号
	 * @return
	 */
	public Result install(String imei, String imsi, String phoneModel, String systemVersion, String resolution, String phoneBrand, String channelId, String version) {
		// The six device fields go under a through f, with channel and version under x and y.
		JSONUtil post = new JSONUtil();
		post.putString("a", imei);
		post.putString("b", imsi);
		post.putString("c", phoneModel);
		post.putString("d", systemVersion);
		post.putString("e", resolution);
		post.putString("f", phoneBrand);
		post.putString("x", channelId);
		post.putString("y", version);

		String url = DOMAIN + "/interface/Install";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;
	}

	/**
	 * POSTs a user ID and session key, such as those anonyLogin returns, and reports only the r/e
	 * pair.
	 */
	public Result checkLogin(int userId, String sessionKey) {
		JSONUtil post = new JSONUtil();
		post.putInt("a", userId);
		post.putString("b", sessionKey);

		String url = DOMAIN + "/interface/CheckLogin";
		String result = HttpHelper.postData(url, post);

		JSONUtil json = new JSONUtil(result);

		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		return r;

	}

	public GetCategoryAllResult getNewDataByType(int type) {
		// type 2 gives STATIC_DOMAIN + "GetNewData_2".
		String url = STATIC_DOMAIN + "GetNewData" + "_" + type;
		String result = "";
		// Not cached. A failed request is printed and leaves result as "" for JSONUtil.
		try {
			result = HttpHelper.getData(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONUtil json = new JSONUtil(result);
		GetCategoryAllResult r = new GetCategoryAllResult();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			// Parses d with parseSingData into the same result type that getCategoryAll returns.
			r.setData(ParserGetTypeInit.parseSingData(json.getJSONArray("d")));
		}
		return r;
	}

	/**
	 * 获取视频信息，请求失败时读取缓存
	 * 
	 * @param id
	 * @return
	 */
	public VideoInfos getVideoInfo(int id) {
		// Stays null unless the reply, fresh or cached, carries the success code.
		VideoInfos vd = null;
		JSONUtil post = new JSONUtil();
		// The id is sent as a string under key a.
		post.putString("a", id + "");

		String result = "";
		SharedPreferences datasave = ThemeApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		// Every id posts to the same URL, so the cache key is "VideoInfo_" plus the id instead; id
		// 7 is cached under "VideoInfo_7".
		String url = "VideoInfo_" + id;
		
		try {
			// A non-empty reply is stored under that per-id key; an empty reply or an exception
			// reads the stored copy, or "" if none.
			result = HttpHelper.postData(DOMAIN + "interface/VideoInfo", post);
			if(result!=null&&result.length()>0){
				Editor editor = datasave.edit();
				editor.putString(url, result);
				editor.commit();
			}else {
				result = datasave.getString(url, "");	
			}
		} catch (Exception e) {
			result = datasave.getString(url, "");
		}
	

		JSONUtil json = new JSONUtil(result);

		// A plain Result is used only to read the code and is not returned.
		Result r = new Result();
		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));

		// ParserSingData.parseVideoInfos builds the VideoInfos from d as an object.
		if (r.getResult() == InterFaceConstant.RESULT_OK)
			vd = ParserSingData.parseVideoInfos(json.getJSONObject("d"));

		return vd;
	}

	/**
	 * 获得置顶歌曲
	 * 
	 * @return
	 */
	public CategoryInfoResult getTopSing() {
		// Not cached. It reuses CategoryInfoResult and ParserCategoryInfo, so the reply's d array
		// has the same shape as a category page.
		String url = STATIC_DOMAIN + "GetTopSing";
		String result = HttpHelper.getData(url);
		// Prints the whole reply to standard output before parsing.
		System.out.println("result=" + result);

		CategoryInfoResult r = new CategoryInfoResult();
		JSONUtil json = new JSONUtil(result);

		r.setResult(json.getInt("r"));
		r.setErrorCode(json.getString("e"));
		if (r.getResult() == InterFaceConstant.RESULT_OK) {
			r.setData(ParserCategoryInfo.parseData(json.getJSONArray("d")));
		}
		return r;

	}

}
