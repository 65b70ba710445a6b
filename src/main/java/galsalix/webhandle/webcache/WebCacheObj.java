/*
 * Serves one cached page per request: ExecuteCache resolves the target URL, writes the cached HTML
 * when it is present and not timed out, and otherwise fetches it through ReadHtmlFromUrl. Fetching
 * synchronizes on the LockedObj that SystemObj.webCacheM returns for the from path, so threads
 * asking for the same path wait and reuse the HTML of whichever instance fetched it last. A fresh
 * fetch can also be written under /HtmlFiles, and a failed one forwards the request to that static
 * copy instead.
 */
package galsalix.webhandle.webcache;

import baselib.tools.log.LogInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import galsalix.webhandle.cache.CacheObj;
import galsalix.webhandle.globe.SystemObj;

public class WebCacheObj extends CacheObj
{
    /**
     * 缓存的页面内容！
     */
    private String Html;
    /**
     *生成静态文件的物理路径
    */
    private String CacheFileDiskPath ="/HtmlFiles";
    /**
     * from地址(杠指工程根目录)如:/test/test.jsp
     */
    private String fromUrl = "";
    /**
     * to地址 （完全指定的url地址）url地址！
     */
    private String toUrl = "";
    /**
     * 转码
     */
    private String pageCode="utf-8";
    /**
     * 是否build HTML文件！
     */
    public Boolean BuildHtml = false;
    /**
     * 输出的ContentType
     */
    private String ContentType = "";
    /**
     * 读取超时间处理，单位毫秒，
     * 目前为60秒！
     */
    public static Integer ReadUrlTimeOutNum = 60 * 1000;
    /**
     * 静态页完全指定物理位置地址
     */
    String staticHtmlPath = "";
    /**
     * ServletContext
     */
    ServletContext application;
    /**
     * 第几线程
     */
    public int id=0;

    public String getHtml() {
        return Html;
    }
	 /**
     * 构造Cache对象
     * @param _application
     */
    public WebCacheObj(ServletContext _application)
    {
        application = _application;
    }
    /**
     * 构造Cache对象
     * @param _application
     * @param contentType
     */
    public WebCacheObj(ServletContext _application, String contentType)
    {
        application = _application;
        ContentType=contentType;
    }

    /**
	     * 调用Cache对象
	     * @param req
	     * @param resp
	     */
	    public void ExecuteCache(ServletRequest req,ServletResponse resp,String fromUrl,String toUrl,String pageCode)
	    {
	        // Static file path mirrors the from path under /HtmlFiles, e.g. /test/test.jsp maps to
	        // the real path of /HtmlFiles/test/test.jsp; a path that leaves /HtmlFiles gets no static file.
	        String htmlFileUrl = CacheFileDiskPath + fromUrl;
	        // Path.startsWith compares whole name elements, so /HtmlFilesX/a.jsp fails as well; a
	        // null path turns off both the disk save and the static forward.
	        if (!Paths.get(htmlFileUrl).normalize().startsWith(CacheFileDiskPath)) htmlFileUrl = null;
	        staticHtmlPath = htmlFileUrl == null ? null : application.getRealPath(htmlFileUrl);
	        this.pageCode=pageCode;
	        this.fromUrl = fromUrl;
	        // Relative targets become absolute URLs against this server, since the read below
	        // opens a real HTTP connection.
	        this.toUrl = GetWebHtmlUrl(req,toUrl);
	     ReadUrlStatusEnum readResult;
	
	     // Html persists across calls on this instance, so a repeat call within the timeout skips
	     // the lock and the network entirely.
	     if (Html != null&&!IsTimeout())
	     {
	           //1)如果本地有cache对象！直接输出！ 并且没有过期！
	          //使用Cache！
	          OutPutCache (req,resp);
	     }
	     else
	     {
	         //2）读取页面！
	        readResult= ReadHtmlFromUrl(this.toUrl);
	         switch (readResult)
	         {
	             case 读取页面:
	                 // The disk copy is written only on a fresh read, not when another instance's
	                 // HTML was reused.
	                 if(BuildHtml && staticHtmlPath != null) SaveObjToDisk();
	                 System.out.println("保存磁盘 ,直接输出！");
	                 OutPutCache (req,resp);
	                 return;
	             case 返回上次Cache结果:
	                 //使用Cache！
	                  System.out.println("返回上次Cache结果！");
	                 OutPutCache (req,resp);
	                 break;
	             case 读取异常:
	                 System.out.println("访问失败 ,直接输出静态页！");
	                 // On a non-200 status or any exception the request is forwarded to the static
	                 // copy; with a null path nothing is written to the response at all.
	                 RedirectUrl(req,resp,htmlFileUrl);
	                 return;
	             default:
	                 System.out.println("访问失败 ,直接输出静态页！");
	         }
	    }
	}
    /**
     * 使用request对象转发到静态页
     * @param req
     * @param resp
     */
    public Boolean RedirectUrl(ServletRequest req,ServletResponse resp,String fromUrl)
    {
        try
        {
            // With ContentType text/html and pageCode utf-8, the header becomes
            // text/html;charset=utf-8. A failed forward is only logged and reported as false.
            if (fromUrl != null)
            {
                resp.setContentType(String.format("%s;charset=%s", ContentType, pageCode));
                req.setCharacterEncoding(pageCode);
                RequestDispatcher dispatch = req.getRequestDispatcher(fromUrl);
                dispatch.forward(req,resp);
                return true;
            }
        }
        catch (Exception e)
        {
            LogInfo.println(e);
        }
        return false;
    }
    /**
     * 使用Cache的Html输出！
     *
     * @param req
     * @param resp
     */
    protected Boolean OutPutCache(ServletRequest req,ServletResponse resp)
    {
        try
        {
            // Returns false with nothing written when Html is null; the writer is closed after the
            // write, so nothing more can be added to this response.
            if (Html != null)
            {
                resp.setContentType(String.format("%s;charset=%s", ContentType, pageCode));
                req.setCharacterEncoding(pageCode);
                resp.getWriter().write(Html);
                resp.getWriter().flush();
                resp.getWriter().close();
                return true;
            }
        }
        catch (Exception e)
        {
            LogInfo.println(e);
        }
        return false;
    }
    /**
     * 读取远程的URL的
     */
    protected ReadUrlStatusEnum ReadHtmlFromUrl(String strUrl)
    {

        //信号量处理！
        LockedObj lockObj = SystemObj.webCacheM.GetLockObj(fromUrl);
       // The monitor is per fromUrl, not per final URL, so concurrent requests for one path fetch
       // only once. The check below is repeated inside the lock: a thread that waited finds the
       // holder already filled and copies its HTML.
       synchronized (lockObj)
        {
            try
            {
                if (lockObj.cache == null || lockObj.cache.IsTimeout())
                {
                    StringBuffer buffer = new StringBuffer();
                    //连接超时（单位毫秒）
                    System.setProperty("sun.net.client.defaultConnectTimeout", ReadUrlTimeOutNum.toString());
                    //读取结果超时（单位毫秒）
                    System.setProperty("sun.net.client.defaultReadTimeout", ReadUrlTimeOutNum.toString());
                    URL newUrl = new URL(strUrl);
                    // 获得连接
                    HttpURLConnection hConnect = (HttpURLConnection) newUrl.openConnection();
                    //设置连接超时
                    hConnect.setConnectTimeout(ReadUrlTimeOutNum);
                    //建立连接
                    hConnect.connect();
                    // Any status other than 200 counts as a read failure.
                    if (hConnect.getResponseCode() == 200)
                    {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(hConnect.getInputStream(), pageCode));
                        String line=null;
                        do
                        {
                            // 读取结果
                            line = rd.readLine();
                            if (line != null)
                            {
                                // Each line gets \r\n appended, so line endings are normalized: a
                                // body a\nb becomes a\r\nb\r\n.
                                buffer.append(line + "\r\n");
                            }
                        }
                        while (line != null);
                        rd.close();
                        hConnect.disconnect();
                        Html = buffer.toString();
                        // Recording this instance makes later waiters reuse its HTML until its own
                        // IsTimeout reports true; SetLockObj stores the same holder back under
                        // fromUrl.
                        lockObj.cache = this;
                        SystemObj.webCacheM.SetLockObj(fromUrl,lockObj);
                        return ReadUrlStatusEnum.读取页面;
                    }
                    else
                    {
                        hConnect.disconnect();
                        return ReadUrlStatusEnum.读取异常;
                    }
                }
                else
                {
                    Html = lockObj.cache.Html;
                    return ReadUrlStatusEnum.返回上次Cache结果;
                }
            }
            catch (Exception e)
            {
                // Malformed URLs, connect or read timeouts and I/O errors all end up here and are
                // not logged.
                return  ReadUrlStatusEnum.读取异常;
            }
        }
    }

    /**
     * 保存到磁盘
     */
    protected Boolean SaveObjToDisk()
    {
        File file = new File(staticHtmlPath);
        try
        {
            // Missing parent folders are created first; any failure, including a path with no
            // parent, is logged and returns false.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                fos.write(Html.getBytes(pageCode));
                fos.flush(); 
            }
            finally
            {
                fos.close();
            }
            return true;
        }
        catch (Exception e)
        {
            LogInfo.println(e);
            return false;
        }
    }
    /**
	     * 获取request  to 完整路径
	     *
	     * @param req
	     */
    protected String GetWebHtmlUrl(ServletRequest req,String url)
    {
        // Requires an HTTP request; any other ServletRequest fails this cast, and the exception
        // reaches the caller of ExecuteCache.
        HttpServletRequest request = (HttpServletRequest) req;
        url=url.replace("\\","/");
        String basePath = "";

        if(url.indexOf("://")< 0)
        {
            String localHost = request.getLocalAddr();
            if (localHost != null && localHost.indexOf(':') >= 0 && !localHost.startsWith("["))
            {
                localHost = "[" + localHost + "]";
            }
            basePath = request.getScheme() + "://" + localHost + ":"
                    + request.getLocalPort() + request.getContextPath() + url;
        }
        else
        {
            basePath=url;
        }
        return basePath;
    }

    /**
     * Outcome of ReadHtmlFromUrl, which ExecuteCache switches on: a fresh read, reuse of another
     * instance's HTML, or a failure.
     */
    private enum ReadUrlStatusEnum
    {
        读取页面,
        返回上次Cache结果,
        读取异常
    }
}
