/*
 * Runs the payment pre-query and caches its results. startPreRequest builds a bit mask of
 * requested sections from the pay parameters, the login token and the configured channels, and
 * clears earlier cached results. On a pool thread it then calls fetchPreRequest, which sends the
 * JSON request through ApiCaller. parseResponse hands the returned data object to one parser per
 * section, and each parser writes into shared static holders such as ReduceInfo, AdInfo,
 * BankCardCache, DataCache and CertificationInfo. A 15-second timer and the worker's finally block
 * both call notifyResult, and each outcome is logged as a statistics line.
 */
package cn.uc.paysdk.core.prerequest;

import android.text.TextUtils;

import cn.uc.paysdk.core.alipay.AlipayAuthHelper;
import cn.uc.paysdk.core.commons.ProgressTracker;
import cn.uc.paysdk.core.commons.ApiCaller;
import cn.uc.paysdk.core.constant.PayType;
import cn.uc.paysdk.core.data.channel.PayChannelInfo;
import cn.uc.paysdk.core.data.reduce.Privilege;
import cn.uc.paysdk.core.data.reduce.ReduceBean;
import cn.uc.paysdk.core.data.reduce.ReduceInfo;
import cn.uc.paysdk.core.data.reduce.Voucher;
import cn.uc.paysdk.core.info.AdInfo;
import cn.uc.paysdk.core.info.AlipaySignInfo;
import cn.uc.paysdk.core.info.CertificationInfo;
import cn.uc.paysdk.core.model.result.PreRequestResponse;
import cn.uc.paysdk.core.model.result.prerequest.BankCardBean;
import cn.uc.paysdk.core.model.result.prerequest.UpayInfoBean;
import cn.uc.paysdk.core.param.PayParam;
import cn.uc.paysdk.core.paytype.bankcard.network.BankCardCache;
import cn.uc.paysdk.core.ui.PayParamHolder;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.service.BaseService;
import cn.uc.paysdk.framework.common.service.ExecuteResult;
import cn.uc.paysdk.framework.common.service.FinishResult;
import cn.uc.paysdk.framework.common.util.PackageUtils;
import cn.uc.paysdk.framework.log.PayLog;
import cn.uc.paysdk.lib.cache.DataCache;
import cn.uc.paysdk.lib.logger.Logs;
import cn.uc.paysdk.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreRequestService extends BaseService{
	private static final String LOG_TAG="PreRequestService";
	
	/**
	 * Key of the U-point section in the response data, read by parseUpayInfo.
	 */
	public static final String UPAY_INFO_KEY = "upay_info" ;
	/**
	 * Key of the bank card array in the response data, read by parseBankCardInfo.
	 */
	public static final String BANKCARD_INFO_KEY = "bankcard_info";
	
	public PreRequestService(String workerName) {
		super(workerName);
	}

	/**
	 * Synchronized, so calls on one instance send their requests one at a time. The raw response
	 * text is returned unparsed, and exceptions from ApiCaller or from building the JSON propagate
	 * to the caller.
	 */
	public synchronized String fetchPreRequest(int type, String scene, String buyDetail, String amt) throws Exception{
		Logs.d(LOG_TAG, "request start"); 

		
		ProgressTracker.mark("预查询");
		
		JSONObject jo = new JSONObject();
		jo.put("scene", scene);
		jo.put("buy_detail", buyDetail);
		jo.put("order_amt", amt);
		jo.put("process_type", type);
		
		// Bit 0x10 of the process type asks for client-side Alipay details, so only then are the
		// timestamp and the app-install and auth-support flags sent, each as a string.
		if(0!=(type& 0x10)){
			boolean installAlipayApp = PackageUtils.isInstalled(CommonVars.appContext, "com.eg.android.AlipayGphone");
			boolean supportAliAuth = AlipayAuthHelper.isAuthSupported();
			
			String timestamp = String.valueOf(new Date().getTime());
			
			jo.put("client_timestamp", timestamp);
			jo.put("client_install_alipay", String.valueOf(installAlipayApp));
			jo.put("client_support_alipay_auth", String.valueOf(supportAliAuth));
		}

		
		String jsonResult = ApiCaller.getInstance().request(getServiceName(), jo);
		Logs.d(LOG_TAG, "response:" + jsonResult);
		
		return jsonResult;
	}
	
	/**
	 * Runs before each fetch so that sections missing from the new response leave these caches
	 * empty rather than holding the results of an earlier pre-query.
	 */
	private void clearCachedPayData(){
		ReduceInfo.clearCache();
		PayChannelInfo.cachedPayType = "" ; 
		AdInfo.clearCache() ;
		DataCache.put(CommonVars.appContext, "data_upay_info", null);
		BankCardCache.clearCache();
		
	}
	
	/** 
	 * 请求前面查询，并且将结果解析保存起来
	 */
	public void startPreRequest(){
		 // Fallback timer: unless the worker's finally block cancels it first, after 15000 ms it
		 // cancels itself and reports ExecuteResult code 100 with a timeout message.
		 final Timer timer = new Timer() ;
		 TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				timer.cancel() ;
				PayLog.record("TAG_FOR_PREFERENTIAL", "TimerTask PayPreRequest.onRequestFinished", "定时器结束") ;
				notifyResult(new ExecuteResult(100, "处理超时")) ;
			}
		} ;
		
		timer.schedule(timerTask, 15000);
 		// Taken before the task is queued, so the reported timeCount covers both the pool wait and
 		// the network round trip.
 		long timeStart = System.currentTimeMillis() ;
		final PayParam payParam = PayParamHolder.get(CommonVars.appContext) ;
		Runnable r = new Runnable() {
			@Override
			public void run() {
 				try { 
 					//只配置了运营商支付时不做预查询
	 				String channelTypes = payParam.getPayTypes() ;
	 				if(channelTypes != null){
		 				String[] allCShowTypes = channelTypes.split(",") ;
						// When the only configured type is a carrier payment, the task returns
						// early. The finally block still runs, so reduce data is marked loaded and
						// FinishResult(0) is sent without any request.
						if(allCShowTypes.length==1
								&&(PayType.OPERATOR_CHINA_UNICOM.equals(allCShowTypes[0])
								   ||PayType.OPERATOR_CHINA_MOBILE.equals(allCShowTypes[0])
								   ||PayType.OPERATOR_CHINA_TELECOM.equals(allCShowTypes[0]))){
	 						return ;
	 					}
	 				}
					// Builds the process-type bit mask. For example, payMode "AP" with no login
					// token and only a bank channel gives 1 | 4 | 0x10 | 0x80 = 149.
					int processTypes = 1 ;
					if(!"AP".equals(CommonVars.payMode)){
						processTypes |= 8 ;
					}
					
					//U点
					if(!TextUtils.isEmpty(payParam.getPayTypes())
					        &&payParam.getPayTypes().contains(PayType.UPOINTER_PAY_102.getCode())
					        &&!TextUtils.isEmpty(CommonVars.loginToken)){
						processTypes |= 2 ;
					}
					
					if(!TextUtils.isEmpty(CommonVars.loginToken)){
						processTypes |= 0x40 ;
					}
					
					if(PayChannelInfo.getPayChannels() != null && PayChannelInfo.getPayChannels().contains(PayType
		    				.BANK)){
		    			processTypes |= 4 ;
		    		}
					
					if(PayChannelInfo.getPayChannels() != null && (PayChannelInfo.getPayChannels().contains(PayType
		    				.ALIPAY_211)
		    				|| PayChannelInfo.getPayChannels().contains(PayType.ALIPAY_207)
		    				|| PayChannelInfo.getPayChannels().contains(PayType
		    				.ALIPAY_BANK))) {
						if(!TextUtils.isEmpty(CommonVars.loginToken)) {
							processTypes |= 0x20 ;
						}
		    		}
		    		
			        // These two bits are always set, so on this path fetchPreRequest always adds
			        // the client Alipay fields.
			        processTypes |= 0x10 | 0x80 ;
					
					clearCachedPayData();
					String result = fetchPreRequest(processTypes,payParam.getScene(),payParam.getBuyDetail(),payParam.getAmount()) ;	
					
					// parseResponse throws only from response wrapping or from bank card parsing.
					// Either failure skips the success report and goes to the catch block.
					parseResponse(result) ;
					
					reportPreRequestResult(true, payParam.getBuyDetail(), timeStart, "suc") ;
					
				} catch (Exception e) {
				    // The message may be null or empty; reportPreRequestResult turns an empty one
				    // into null.
				    reportPreRequestResult(false, payParam.getBuyDetail(), timeStart, e.getMessage()) ;
				}finally{
 					// Runs on success, failure and early return alike, so waiters are always
 					// released and the timer is stopped.
 					ReduceInfo.markLoaded();
 					ReduceInfo.setPreferentialData(PreferentialInfo.getInstance().getData());
					ProgressTracker.mark("完成预查询");
					notifyResult(new FinishResult(0)) ;
					timer.cancel() ;
				}				
			}

	 	
		} ;
		  
		ThreadPool.execute(r) ;
	}

	/**
	 * 上报预请求结果
	 * @param preRequestSuc
	 */
	private void reportPreRequestResult(boolean preRequestSuc ,String buyDetail,  long timeStart,String msg){
		// Produces a line such as
		// "reduceInfo=true&order=…&timeCount=…&buyDetail=…&requestSuc=suc". reduceInfo is true
		// only after a successful request that left at least one reduce bean.
		StringBuilder sb = new StringBuilder() ;
		sb.append("reduceInfo=") ;
		if(preRequestSuc) {
			if(ReduceInfo.getReduceBeans() != null && !ReduceInfo.getReduceBeans().isEmpty()){
				sb.append("true") ;
			}else{
				sb.append("false") ;				
			}
		}else {
			sb.append("false") ;
		}
		
		// An empty message is replaced by null, so the appended field reads "requestSuc=null".
		if (TextUtils.isEmpty(msg)) {
			msg = null  ;
		}
		
		sb.append("&order=").append(PayParamHolder.get(CommonVars.appContext).getOrderId()).append("&timeCount=").append(System.currentTimeMillis()-timeStart).append("&buyDetail=").append(buyDetail).append("&requestSuc=" + msg);
		
		Logs.stat("ReduceInfoRequest", "CheckReduce", sb.toString()) ;
	}
	
	/**
	 * 解析预查询的结果数据
	 * @param result
	 * @throws Exception
	 */
	private static void parseResponse(String result) throws Exception {
		PayLog.record("pay", "parser", "解析立减优惠") ;
		
		PreRequestResponse payPreResult = new PreRequestResponse(
				result);
		// An unsuccessful response parses nothing and throws nothing, so the caller still reports
		// success, with reduceInfo=false.
		if (payPreResult.isSuccess()) {
			JSONObject jsonResult = new JSONObject(payPreResult.getData().toString());
			if (null != jsonResult) {
			    // The order matters because only parseBankCardInfo rethrows. A bad bank card
			    // section leaves the real-name and Alipay sign sections unparsed, while every
			    // earlier section has already been stored.
			    parseAdInfo(jsonResult);
				parseReduceInfo(jsonResult);
				parseVoucherInfo(jsonResult);
				parseUpayInfo(jsonResult);
				PreferentialInfo.getInstance().parse(jsonResult);
				parseBankCardInfo(jsonResult);
				parseRealNameInfo(jsonResult);
				parseAlipaySignInfo(jsonResult);
			}
		}
		
	}
	
	private static void parseBankCardInfo(JSONObject jsonResult) throws JSONException {
		if(jsonResult.has(BANKCARD_INFO_KEY)) {
			try {
				JSONArray bankCardInfos=new JSONArray(jsonResult.getString(BANKCARD_INFO_KEY));
				PayLog.record("PayPreRequest", "Request parserBankInfo info :", bankCardInfos.toString());
				List<BankCardBean> bankCardBeans = new ArrayList<BankCardBean>();
				for (int i=0;i<bankCardInfos.length();i++){
		    		JSONObject bobj = bankCardInfos.getJSONObject(i);
		    		BankCardBean bankcardInfo = BankCardBean.fromJson(bobj);
					bankCardBeans.add(bankcardInfo);
		    	}

				// Cleared only after every entry has converted, so a JSONException in any entry
				// leaves the existing list unchanged and is rethrown.
				BankCardCache.cards.clear();
				
				for (int i = 0; i < bankCardBeans.size(); i++) {
					BankCardCache bankCardCache = new BankCardCache();
					bankCardCache.setCardNo(bankCardBeans.get(i).cardNo);
					bankCardCache.setCardId(bankCardBeans.get(i).cardId);
					bankCardCache.setBankName(bankCardBeans.get(i).bankName);
					bankCardCache.setCardType(bankCardBeans.get(i).cardType);
					bankCardCache.setBankCode(bankCardBeans.get(i).bankCode);
					BankCardCache.cards.add(bankCardCache);
				}
			} catch (JSONException e) {
				Logs.d("PayPreRequest", "Request parserBankInfo info Exception:" + e);
				throw e;
			}    		
    	}
	}

	private static void parseRealNameInfo(JSONObject jsonResult) throws Exception {
 		try { 
			if(jsonResult.has("certification_info")){	
				// Any failure here is swallowed, and CertificationInfo.current keeps whatever
				// value it held before.
				JSONObject realnameJson = new JSONObject(jsonResult.getString("certification_info"));
				CertificationInfo.current = CertificationInfo.fromJson(realnameJson) ;
			}
 		}catch (Exception e) {
		}
	}

	/**
	 * 解析代金券
	 * @param jsonResult
	 */
	private static void parseVoucherInfo(JSONObject jsonResult){
		try{			
			// Cleared first, so a missing or malformed voucher_info leaves no vouchers. An absent
			// key yields an empty string, whose JSONObject constructor throws into the catch block
			// below.
			ReduceInfo.vouchers.clear() ;
			
			String voucherStr = jsonResult.optString("voucher_info") ;
			JSONObject voucherJsonObj = new JSONObject(voucherStr) ;
			JSONArray array = voucherJsonObj.optJSONArray("voucherList") ;
			
			List<Voucher> voucherBeans = new ArrayList<Voucher>() ;
 			for (int i = 0; i < array.length(); i++) {
				JSONObject tmp = array.getJSONObject(i) ;
				Voucher b = new Voucher() ;
				// Vouchers are tagged type 1, while the reduce privileges built in parseReduceInfo
				// use type 0.
				b.setType(1) ;
				b.setName(tmp.optString("name")) ;
				b.setId(tmp.optString("id")) ;
				b.setLast(tmp.optString("last")) ;
				b.setMinOrderAmount(tmp.optString("minOrderAmount")) ;				
				b.setValue(tmp.optDouble("value")) ;
				b.setStatus(tmp.optString("status")) ;
				b.setSuperposition(tmp.optString("superposition")) ;
				b.setTips(tmp.optString("tips")) ;
				voucherBeans.add(b) ;
			} 
	 			    			
 			ReduceInfo.vouchers = voucherBeans ;
		}catch(Throwable e){
			e.printStackTrace();
			Logs.d("PayPreRequest","Request Voucher Exception:"+e.getStackTrace());
 		}
		
	}
	
	/**
	 * 解析U点信息
	 * @param jsonResult
	 */
	private static void parseUpayInfo(JSONObject jsonResult){
		JSONObject uptObj = null ;
		try {
			if(jsonResult.has(UPAY_INFO_KEY)){ 
				uptObj = new JSONObject(jsonResult.getString(UPAY_INFO_KEY));
				
				
				UpayInfoBean upayInfo = UpayInfoBean.fromJson(uptObj) ; 
				DataCache.put(CommonVars.appContext, "data_upay_info", upayInfo) ;
				
	 			PayLog.record("PayPreRequest", "parser1", "解析U点"+(uptObj==null?"null":uptObj)) ;
			}
		}catch (JSONException e) {
			PayLog.record("PayPreRequest", "parser1", "解析U点错误"+e.getMessage()) ;
		}
	}
	
	/**
	 * 解析立减优惠
	 * @param jsonResult
	 */
	private static void parseReduceInfo(JSONObject jsonResult){ 
		try{
		    // getString throws when reduce_info or timestamp is absent. The catch then skips
		    // setReduceBeans, so the list stays as clearCachedPayData left it.
		    String reduceInfo = jsonResult.getString("reduce_info") ;
		    PayLog.record("PreRequestService", "parserReduce", reduceInfo) ;

            String timestampStr = jsonResult.getString("timestamp") ;
            Long timestamp = 0l;
            if(!TextUtils.isEmpty(timestampStr))
                timestamp = Long.valueOf(timestampStr) ;
            
            // The version only moves forward; onVersionUpdated fires only for a strictly newer
            // server timestamp. An empty timestamp becomes 0 and never triggers it.
            if(timestamp>ReduceInfo.version){
                ReduceInfo.version = timestamp ; 
                ReduceInfo.onVersionUpdated() ;                 
            }
            
			JSONArray array = new JSONArray(reduceInfo) ;
			if(array!=null) {
				List<ReduceBean> list = new ArrayList<ReduceBean>();
				for(int i =0;i<array.length();i++){
					JSONObject obj = array.getJSONObject(i) ;
					
					ReduceBean reduceBeanForJyApp = new ReduceBean() ;
					reduceBeanForJyApp.setEventId(obj.optString("event_id")) ;
					reduceBeanForJyApp.setMainPays(obj.optString("main_pays")) ;
					reduceBeanForJyApp.setTips(obj.optString("tips")) ;
					
					Privilege privilege = new Privilege() ;
					JSONObject privileageObj = obj.optJSONObject("privilege") ;
					if(privileageObj != null){
						// optDouble returns NaN for a missing value, and NaN > 0 is false. Entries
						// with no positive value, or with no privilege object, are left out of the
						// list.
						double value = privileageObj.optDouble("value") ;
						if(value > 0){
							privilege.setId(privileageObj.optString("id")) ;
							privilege.setValue(value) ;
							privilege.setTips(reduceBeanForJyApp.getTips()) ;
							privilege.setName("立减优惠") ;
							privilege.setType(0) ;
							reduceBeanForJyApp.setPrivilege(privilege) ;
							list.add(reduceBeanForJyApp) ;
							
						}
					}
					PayLog.record("pay", "parser1", "privileageObj:"+privileageObj) ;
				}
				ReduceInfo.setReduceBeans(list);
				Logs.d("PayPreRequest","parser ok");
				
                PayLog.record("ReduceInfo", "parserReduce: ReduceInfo.sreduceBeanForJyApps.size= ", ReduceInfo.getReduceBeans().size() + "");
			}
		} catch (Throwable e) {
			PayLog.record("PayPreRequest", "parser1", "解析立减优惠错误"+e.getMessage()) ;
		}
	}
	
	private static void parseAlipaySignInfo(JSONObject jsonResult) {
		try {
			if (jsonResult.has("alipay_sign_info")) {
				// The sign data is copied into the PayParam even when this response has no
				// alipay_sign_info, using whatever AlipaySignInfo.getCurrent returns.
				AlipaySignInfo.parse(jsonResult);
			}

			AlipaySignInfo alipaySignInfo = AlipaySignInfo.getCurrent();
			if (alipaySignInfo != null &&
			        !TextUtils.isEmpty(alipaySignInfo.getSignData()) ) {
				
				// 保存
				PayParam info = PayParamHolder.get(CommonVars.appContext);
				info.setAlipaySignInfo(alipaySignInfo.getSignData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析广告信息
	 * @param jsonResult
	 */
	private static void parseAdInfo(JSONObject jsonResult){
        try {
            JSONArray adInfoArr = null;
            if (jsonResult.has("ad_info")) {
            
                // The list is reset only when ad_info is present. Parsed entries are added
                // together after the loop, so an error partway through leaves the list empty.
                AdInfo.adList.clear();
                AdInfo.shown = false;
                adInfoArr = new JSONArray(jsonResult.getString("ad_info"));
                List<AdInfo> adInfoObjectList = new ArrayList<AdInfo>();
                PayLog.record("PayPreRequest",
                        "adsArray", adInfoArr.toString());
                for (int i = 0; i < adInfoArr.length(); i++) {
                    JSONObject jObj = adInfoArr.getJSONObject(i);
                    AdInfo adInfo = AdInfo.fromJson(jObj);
                    adInfoObjectList.add(adInfo);
                }
                AdInfo.adList.addAll(adInfoObjectList);
            }
        } catch (Throwable e) {
            PayLog.record("PayPreRequest", "parser1", "解析广告错误" + e.getMessage());
        }
	}
}
