/*
 * The base for named SDK workers. It keeps the worker name, which is also the pay-center service
 * name, and logs each reported result as a stat line.
 */
package cn.uc.paysdk.framework.common.service;

import cn.uc.paysdk.lib.logger.Logs;

/**
 * A named worker of the SDK; its name is also the pay-center service it asks.
 */
public abstract class BaseService {
    private final String workerName;

    public BaseService(String workerName) {
        this.workerName = workerName;
    }

    public String getServiceName() {
        return workerName;
    }

    /** Reports a result; a subclass or its owner may act on it as well. */
    protected void notifyResult(ExecuteResult result) {
        // A subclass that overrides this should call super to keep the stat line, as
        // ServiceManager's pre-request service does.
        Logs.stat(workerName, "result", "code=" + result.code + "&msg=" + result.msg);
    }
}
