package game.xm.webproject

/**
 * What SafeSdkLib.start records of the security SDK's start, read back by getInitData.
 */
class SafeInitData {
    var initSuccess: Boolean = false
    var zToken: String = ""
    var appKey: String = ""
    var processName: String = ""
    var initTime: String = ""
}
