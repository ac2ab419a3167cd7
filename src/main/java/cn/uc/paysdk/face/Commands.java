/*
 * The names of the calls a game can make into the SDK.
 */
package cn.uc.paysdk.face;

/**
 * The commands a game sends through CoreDispatcher.
 */
public enum Commands {
    Pay, ExitSdk, StartService, StopService
}
