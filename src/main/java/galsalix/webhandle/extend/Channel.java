package galsalix.webhandle.extend;

// 扩展渠道
public class Channel {
}
