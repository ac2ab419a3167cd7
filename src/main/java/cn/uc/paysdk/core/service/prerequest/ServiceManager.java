/*
 * Keeps the SDK's services in one static name-to-service map that is filled when the class loads.
 * reload puts a SignService and a PreRequestService under their service names. The
 * PreRequestService is an anonymous subclass that raises PreRequestState.ready once it has
 * reported a result. prepare reads the current order from PayParamHolder, turns its
 * comma-separated pay types into PayMethod values for PayMethodCache, and then starts the
 * pre-request. Callers reach services through getService by name, so anything not put by reload is
 * missing and yields null.
 */
package cn.uc.paysdk.core.service.prerequest;

import android.text.TextUtils;

import cn.uc.paysdk.core.data.method.PayMethodCache;
import cn.uc.paysdk.core.model.PayMethod;
import cn.uc.paysdk.core.param.PayParam;
import cn.uc.paysdk.core.prerequest.PreRequestService;
import cn.uc.paysdk.core.prerequest.state.PreRequestState;
import cn.uc.paysdk.core.ui.PayParamHolder;
import cn.uc.paysdk.framework.common.CommonVars;
import cn.uc.paysdk.framework.common.service.BaseService;
import cn.uc.paysdk.framework.common.service.ExecuteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the SDK's services by name; each name is also the pay-center service it asks.
 */
public class ServiceManager {
    public static final String SIGN_SERVICE = "pay.sign";
    public static final String PRE_REQUEST_SERVICE = "pay.prerequest";

    /**
     * Static initializers run in textual order, so the map below exists before the static block
     * calls reload; moving that block above the map would leave services null.
     */
    private static final ServiceManager instance = new ServiceManager();
    /**
     * A ConcurrentHashMap, so getService may read from any thread while reload is replacing
     * entries.
     */
    private static final Map<String, BaseService> services =
            new ConcurrentHashMap<String, BaseService>();

    static {
        instance.reload();
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public static BaseService getService(String name) {
        return services.get(name);
    }

    /** Replaces every service with a fresh one. */
    public void reload() {
        // put overwrites the entry under the same name, so each reload drops the previous service
        // object rather than adding a second one.
        services.put(SIGN_SERVICE, new SignService(SIGN_SERVICE));
        services.put(PRE_REQUEST_SERVICE, new PreRequestService(PRE_REQUEST_SERVICE) {
            @Override
            protected void notifyResult(ExecuteResult result) {
                super.notifyResult(result);
                // super.notifyResult runs first, so the result's stat line is logged before
                // readers can see ready as true.
                PreRequestState.ready = true;
            }
        });
    }

    /** Puts the current order's pay methods in the cache, then starts the pre-request. */
    public void prepare() {
        PayParam payParam = PayParamHolder.get(CommonVars.appContext);
        List<PayMethod> methods = new ArrayList<PayMethod>();
        // An empty or null pay-type string leaves the list empty, and the cache is then set to no
        // methods.
        if (!TextUtils.isEmpty(payParam.getPayTypes())) {
            for (String type : payParam.getPayTypes().split(",")) {
                // Each entry is trimmed before lookup, so "a, b" gives "a" and "b"; a name that
                // fromName does not know returns null and is skipped below.
                PayMethod method = PayMethod.fromName(type.trim());
                if (method != null) {
                    methods.add(method);
                }
            }
        }
        // The cache is filled before the pre-request starts, so the pre-request can read the
        // order's methods from it.
        PayMethodCache.setMethods(methods);
        ((PreRequestService) getService(PRE_REQUEST_SERVICE)).startPreRequest();
    }
}
