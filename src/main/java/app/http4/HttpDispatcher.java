/*
 * Runs HTTP requests on a pool of four background threads owned by a lazily created singleton.
 * enqueue gives each HttpMsg an id, stores it in a shared queue under lock and wakes a worker.
 * Each WorkerThread takes a message, prepares it, calls performRequest with at most one retry and
 * reports the outcome through the message's listener. performRequest opens an HttpURLConnection
 * through openConnection, follows up to five 301/302 redirects and hands the body to deliverBody
 * as a stream, text or bytes. The static availableSlots, baseDelayMs and throttled values are
 * shared by all workers to pace dequeuing when the queue reports busy.
 */
package app.http4;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.common.http.HttpMsg.HttpMsgListener;
import com.lorvavan.common.http.HttpMsgQueue;
import com.lorvavan.common.http.RespErrCodeException;

import app.crypto.UiUtils;

import app.live.config.PriorityThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.util3.ChatUtils;

import app.net6.MessageQueue;

import app.text.CommonHelper;

public class HttpDispatcher
{
   /**
    * Sets the pool to four workers, marks every slot free, seeds the shared pacing delay at 800 ms
    * and turns throttling off; the final fields declared further down get their only assignment
    * here.
    */
   static
   {
      // http1 线程数
      NETWORK_WORKER_COUNT = 4;
      NETWORK_AVAILABLE_SLOT_SIZE = HttpDispatcher.NETWORK_WORKER_COUNT;
      WORKER_THREAD_NAME = "Http1Worker#";

      availableSlots = new AtomicInteger(HttpDispatcher.NETWORK_AVAILABLE_SLOT_SIZE);
      baseDelayMs = new AtomicInteger(800);
      throttled = new AtomicBoolean(false);
   }
   /**
    * Callable from any thread; the id from UiUtils.nextId() is written into the message, used as
    * its queue key and returned. notify wakes one waiting worker, and that worker wakes the next
    * one itself if more messages remain.
    */
   public int enqueue(HttpMsg httpMsg)
   {
      requestCount++;
      httpMsg.onEnqueued();
      synchronized (lock)
      {
         int msgId = UiUtils.nextId();
         httpMsg.id = msgId;
         queue.insert(msgId, httpMsg);
         lock.notify();
         return msgId;
      }
   }
   public static HttpURLConnection openConnection(HttpMsg httpMsg) throws MalformedURLException, IOException
   {
      String targetUrl;
      HttpURLConnection httpURLConnection;
      Map.Entry it;
      String key;
      String value;

      // A redirect target stored by performRequest takes precedence over url, so each loop
      // iteration after a 301/302 connects to the new location.
      targetUrl = TextUtils.isEmpty(httpMsg.redirectUrl) ? httpMsg.url : httpMsg.redirectUrl;
      httpURLConnection = (HttpURLConnection) new URL(targetUrl).openConnection();
      {
         httpURLConnection.setRequestMethod(httpMsg.method.name());
         // Only POST and PUT enable output; performRequest calls getOutputStream for exactly these
         // two methods.
         if (HttpMsg.Method.POST.equals(httpMsg.method) || HttpMsg.Method.PUT.equals(httpMsg.method))
         {
            httpURLConnection.setDoOutput(true);
         }
         httpURLConnection.setDoInput(true);
         // Exceeding either 20 s timeout surfaces as SocketTimeoutException, which the worker
         // never retries and reports through onSocketTimeOut instead of onError.
         httpURLConnection.setConnectTimeout(20000);
         httpURLConnection.setReadTimeout(20000);
         // Keys and values are cast to String, so any other entry type throws ClassCastException
         // here.
         if ((httpMsg.headers != null) && (!httpMsg.headers.isEmpty()))
         {
            for (Iterator localIterator = httpMsg.headers.entrySet().iterator(); localIterator.hasNext();)
            {
               it = (Map.Entry)localIterator.next();
               key = (String)((Map.Entry)it).getKey();
               value = (String)((Map.Entry)it).getValue();
               httpURLConnection.setRequestProperty(key, value);
            }
         }
      }
      return httpURLConnection;
   }
   /**
    * Scans the ';'-separated parts of a Content-Type value for the first one containing both
    * "charset" and "="; for "text/html; charset=ISO-8859-1" it returns "ISO-8859-1". A null input,
    * no matching part or a blank value yields "UTF-8".
    */
   public static String parseCharset(String str)
   {
      if (str != null)
      {
         String[] split;
         String[] strArray;

         if ((strArray = str.split(";")) != null && strArray.length > 0)
         {
            for (String item : strArray)
            {
               if ((item.contains("charset")) && (item.contains("=")))
               {
                  // split drops trailing empty strings, so a bare "charset=" yields one element,
                  // fails this test and the scan continues with later parts.
                  if ((split = item.split("=")) != null && split.length > 1)
                  {
                     if (split[1] != null && !split[1].trim().equals(""))
                     {
                        return  split[1].trim();
                     }
                     else
                     {
                        return  "UTF-8";
                     }
                  }
               }
            }
         }
      }
      return "UTF-8";
   }

   /**
    * Reports cancellation instead of delivering if the message was canceled meanwhile; otherwise
    * the body's runtime type selects the listener callback, and a null body or any other type
    * reaches no callback.
    */
   public static void deliverBody(HttpMsgListener httpMsgListener, HttpMsg msg, int httpRespCode, HashMap<String, String> httpRespHeaderMap, int length, Object body)
   {
      if (msg.canceled)
      {
         msg.notifyCanceled(null);
         return;
      }
      if (body instanceof InputStream)
      {
         httpMsgListener.onStreamResponse(httpRespCode, httpRespHeaderMap, length, (InputStream)body, 1);
      }
      else if (body instanceof String)
      {
         httpMsgListener.onTextResponse(httpRespCode, httpRespHeaderMap, length, (String)body, 1);
      }
      else if (body instanceof byte[])
      {
         httpMsgListener.onBinaryResponse(httpRespCode, httpRespHeaderMap, length, (byte[])body, 1);
      }
   }
   /**
    * performRequest throws on the redirect response that arrives after this many have been
    * followed.
    */
   private static final int MAX_REDIERECT = 5;

   /**
    * The first call constructs the instance, which immediately starts all worker threads; the
    * re-check under the class lock means racing first callers construct it only once.
    */
   public static HttpDispatcher getInstance()
   {
      if (instance == null)
      {
         synchronized (HttpDispatcher.class)
         {
            if (instance == null)
            {
               instance = new HttpDispatcher();
            }
         }
      }
      return instance;
   }

   /**
    * Text is sent as UTF-8 when preferBinaryBody is false and textBody is non-empty; otherwise a
    * non-empty binaryBody is written. With neither, nothing is written and the request has an
    * empty body.
    */
   public static void writeRequestBody(OutputStream outputStream, final HttpMsg httpMsg) throws UnsupportedEncodingException, IOException
   {
      if (!httpMsg.preferBinaryBody)
      {
         if ((httpMsg.textBody != null) && (httpMsg.textBody.length() > 0))
         {
            outputStream.write(httpMsg.textBody.getBytes("UTF-8"));
            return;
         }
      }
      if ((httpMsg.binaryBody != null) && (httpMsg.binaryBody.length > 0))
      {
         outputStream.write(httpMsg.binaryBody);
         return;
      }
   }
   public final X509TrustManager getSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException
   {
      // A null KeyStore makes the factory load the platform's default trust store; the first
      // manager is cast, so a different type would throw ClassCastException.
      TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      instance.init((KeyStore) null);
      return (X509TrustManager) instance.getTrustManagers()[0];
   }

   /**
    * Runs one request synchronously on the calling thread, opening a fresh connection for each
    * redirect. Success ends in deliverBody; cancellation ends in notifyCanceled; every failure,
    * including an unexpected status, is rethrown for the worker's retry decision. The finally
    * block closes what the last iteration left open.
    */
   public static void performRequest(HttpMsg httpMsg) throws Exception
   {
      HttpMsgListener httpMsgListener;
      String httpRespLocation;
      OutputStream outputStream = null;
      InputStream inputStream = null;
      HttpURLConnection urlConn = null;
      short schemeType;
      int statusCode;
      int respContentLength;
      ByteArrayOutputStream respBuffer;
      // Reused across redirects and cleared before being filled from the final response.
      HashMap<String, String> httpRespHeaderMap = new HashMap();
      int redirectCount = 0;
      {
         try
         {
            httpMsgListener = httpMsg.listener;

            // 発信
            for (;; redirectCount++)
            {
               urlConn = openConnection(httpMsg);

               // Cancellation is checked before connecting and again once the status arrives.
               if (httpMsg.canceled)
               {
                  httpMsg.notifyCanceled(null);
                  return;
               }

               if ((httpMsg.method == HttpMsg.Method.POST) || (httpMsg.method == HttpMsg.Method.PUT))
               {
                  // getOutputStream connects implicitly, so afterConnect fires once the connection
                  // exists but before the body is sent.
                  outputStream = urlConn.getOutputStream();
                  httpMsgListener.afterConnect();
                  writeRequestBody(outputStream, httpMsg);
               }
               else
               {
                  urlConn.connect();
                  httpMsgListener.afterConnect();
               }

               httpMsgListener.beforeReadContent();

               statusCode = urlConn.getResponseCode();

               if (httpMsg.canceled)
               {
                  httpMsg.notifyCanceled(null);
                  return;
               }
               switch (statusCode)
               {
                  case HttpURLConnection.HTTP_MOVED_TEMP:
                  case HttpURLConnection.HTTP_MOVED_PERM:

                     // redirectCount starts at 0 and grows once per followed redirect, so five
                     // redirects are followed and the sixth 301/302 ends the request with
                     // RespErrCodeException carrying that status.
                     if (redirectCount >= MAX_REDIERECT)
                     {
                        throw new RespErrCodeException(statusCode, null);
                     }
                     httpRespLocation = urlConn.getHeaderField("Location");
                     if (httpRespLocation == null)
                     {
                        throw new RespErrCodeException(statusCode, "Redirect failed!");
                     }
                     // release this connection before following the redirect
                     try
                     {
                        // The connection is torn down here because the next iteration opens a new
                        // one and overwrites urlConn and, for POST/PUT, outputStream.
                        if (outputStream != null)
                        {
                           outputStream.close();
                        }
                        urlConn.disconnect();
                     }
                     catch (Exception ignored)
                     {
                     }
                     // The Location value is passed with its scheme type and the URL just
                     // requested (redirectUrl if set, else url); the result becomes the next
                     // target for openConnection.
                     schemeType = ChatUtils.getUrlSchemeType(httpRespLocation);
                     httpMsg.redirectUrl = ChatUtils.resolveUrl(httpRespLocation, schemeType, httpMsg.redirectUrl == null ? httpMsg.url : httpMsg.redirectUrl);

                     // Leaves only the switch; the for loop then increments redirectCount and
                     // reconnects.
                     break;
                  case HttpURLConnection.HTTP_OK:

                  case HttpURLConnection.HTTP_PARTIAL:
                  case HttpURLConnection.HTTP_NOT_MODIFIED:

                     String httpRespHeaderKey = null;

                     httpRespHeaderMap.clear();

                     // Header index 0 is the status line, whose key is null, so collection starts
                     // at 1 and stops at the first null key; a repeated header is stored once with
                     // the last value.
                     for (int i = 1; (httpRespHeaderKey = urlConn.getHeaderFieldKey(i)) != null; i++)
                     {
                        httpRespHeaderMap.put(httpRespHeaderKey, urlConn.getHeaderField(httpRespHeaderKey));
                     }

                     // Can be -1 without a Content-Length header; buffered responses replace it
                     // with the real byte count below.
                     respContentLength = urlConn.getContentLength();
                     inputStream = urlConn.getInputStream();
                     // The live stream is handed over and the method returns, after which the
                     // finally block closes it and disconnects, so a STREAM listener must finish
                     // reading inside onStreamResponse.
                     if (httpMsg.responseType == HttpMsg.ResponseType.STREAM)
                     {
                        deliverBody(httpMsgListener, httpMsg, statusCode, httpRespHeaderMap, respContentLength, inputStream);
                        return;
                     }

                     // For buffered response types a 304 becomes RespErrCodeException(304) unless
                     // the message was canceled first; only STREAM mode delivers it.
                     if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED)
                     {
                        if (httpMsg.canceled)
                        {
                           httpMsg.notifyCanceled(null);
                           return;
                        }
                        else
                        {
                           throw new RespErrCodeException(statusCode, null);
                        }
                     }
                     else
                     {
                        int len = 0;
                        respBuffer = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        String charsetName;
                        // Reads in 1 KB chunks until read returns -1, holding the whole body in
                        // memory.
                        while ((len = inputStream.read(buffer)) >= 0)
                        {
                           respBuffer.write(buffer, 0, len);
                        }
                        respBuffer.flush();
                        byte[] content = respBuffer.toByteArray();
                        respContentLength = content.length;
                        if (httpMsg.responseType == HttpMsg.ResponseType.TEXT)
                        {
                           // An unknown charset name makes the String constructor throw
                           // UnsupportedEncodingException, which propagates like any other
                           // failure.
                           charsetName = urlConn.getContentType() != null ? parseCharset(urlConn.getContentType()) : "UTF-8";
                           deliverBody(httpMsgListener, httpMsg, statusCode, httpRespHeaderMap, respContentLength, new String(content, charsetName));
                        }
                        else
                        {
                           // Any responseType other than STREAM, TEXT or BINARY reads the body but
                           // delivers nothing.
                           if (httpMsg.responseType == HttpMsg.ResponseType.BINARY)
                           {
                              deliverBody(httpMsgListener, httpMsg, statusCode, httpRespHeaderMap, respContentLength, content);
                           }
                        }
                     }
                     return;
                  default:
                     // Any other status, such as 404 or 500, fails with its code; the worker may
                     // retry codes of 400 and above once.
                     throw new RespErrCodeException(statusCode, null);
               }
            } // for 발신
         }
         catch (Exception e)
         {
            // Rethrows unchanged so the worker's retry logic sees the original exception type.
            e.printStackTrace();
            throw e;
         }
         finally
         {
            if (outputStream != null)
            {
               try
               {
                  outputStream.close();
               }
               catch (IOException e)
               {
                  e.printStackTrace();
               }
            }

            if (inputStream != null)
            {
               try
               {
                  inputStream.close();
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }

            if (urlConn != null)
            {
               urlConn.disconnect();
            }
         }
      }
   }

   /**
    * Each worker loops forever: it waits under lock for work, decides whether to pause for pacing,
    * takes one message, runs it outside the lock and then folds the elapsed time into baseDelayMs.
    * availableSlots drops when a message is taken and rises on each path that finishes with it.
    */
   public class WorkerThread extends PriorityThread
   {
      public WorkerThread(String name)
      {
         super(name);
      }

      @Override
      public void run()
      {
         boolean throttling = false;
         int delayTime = 0;

         do
         {
            synchronized (lock)
            {
               // Workers also stay here while throttled is set. The loop re-checks after every
               // wake-up; an interrupt is logged and waiting resumes, so interrupting a worker
               // does not stop it.
               while (queue.isEmpty() || throttled.get())
               {
                  try
                  {
                     lock.wait();
                  }
                  catch (InterruptedException iE)
                  {
                     iE.printStackTrace();
                  }
               }
               
               int availableSlotSize = HttpDispatcher.availableSlots.get();

               // A pause happens only when at most three slots are free and queue.isBusy() is
               // true, and never twice in a row: a worker that just slept arrives with throttling
               // set, resets it and takes a message.
               if ((throttling) || (availableSlotSize > 3) || (!queue.isBusy()))
               {
                  throttling = false;
               }
               else
               {
                  throttling = true;

                  // With baseDelayMs at 800, three free slots give 800/14 = 57 ms, two give 800/12
                  // = 66 ms, and one or none give 800/10 = 80 ms.
                  delayTime = availableSlotSize == 3 ? baseDelayMs.get() / 14 : availableSlotSize == 2 ? baseDelayMs.get() / 12 : baseDelayMs.get() / 10;

                  // お待ち下さい
                  throttled.set(true);
               }

               if (!throttling)
               {
                  // 一時待する必要ないで、次の対象を取得して、持っていく
                  activeRequest = request = queue.poll();
                  // The slot is taken before the null check; a null message gives it back below.
                  HttpDispatcher.availableSlots.decrementAndGet();
                  
                  // wake another worker for the remaining requests
                  if (!queue.isEmpty())
                  {
                     // Passes the wake-up on, since enqueue's notify wakes only one worker.
                     lock.notify();
                  }
               }
            }

            if (throttling)
            {
               try
               {
                  // Caps the pause at MAX_DELAY_TIME, with a 10 ms minimum when the computed delay
                  // is 0.
                  delayTime = Math.min(delayTime, MAX_DELAY_TIME);
                  Thread.sleep((delayTime > 0 ? delayTime : 10));
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }

               // After clearing the flag, continue returns this worker to the lock without taking
               // a message.
               throttled.set(false);

               continue;
            }

            if (request == null)
            {
               HttpDispatcher.availableSlots.incrementAndGet();
               continue;
            }

            if (request.canceled)
            {
               request.notifyCanceled(null);
               HttpDispatcher.availableSlots.incrementAndGet();
               continue;
            }

            // The measured time covers prepare, every attempt and the listener callbacks.
            long startedAt = System.currentTimeMillis();
            
            try
            {
               // A failing prepare skips the request: no onStart, no attempt, and onPrepareFailed
               // only when a listener exists.
               request.prepare();
            }
            catch (Exception e)
            {
               HttpMsgListener callback = request.listener;
               if (callback != null)
               {
                  callback.onPrepareFailed(e);
               }
               HttpDispatcher.availableSlots.incrementAndGet();
               continue;
            }

            // Start the request
            Exception exception = null;
            boolean result = true;

            listener = request.listener;

            if (listener != null)
            {
               listener.onStart();
            }

            while (true)
            {
               // A request is only attempted while retryCount is at most 1. A request starting at
               // 0 therefore gets at most two attempts: one retry, then failure.
               if (request.retryCount <= 1)
               {
                  try
                  {
                     // 発信
                     performRequest(request);
                     break;
                  }
                  catch (Exception e)
                  {
                     // The checks run in order: a timeout is final, RespErrCodeException with a
                     // status of 400 or more may be retried, anything not an IOException is final,
                     // then protocol errors, other interrupted I/O and certificate or
                     // peer-verification failures are final, and any remaining IOException may be
                     // retried.
                     exception = e;

                     boolean allowRetry;
                     if (exception instanceof SocketTimeoutException)
                     {
                        allowRetry = false;
                     }
                     else if ((exception instanceof RespErrCodeException) && ((RespErrCodeException) exception).getErrCode() >= 400)
                     {
                        allowRetry = true;
                     }
                     else if (!(exception instanceof IOException))
                     {
                        allowRetry = false;
                     }
                     else if (exception instanceof ProtocolException)
                     {
                        allowRetry = false;
                     }
                     else if (exception instanceof InterruptedIOException)
                     {
                        allowRetry = exception instanceof SocketTimeoutException;
                     }
                     else if ((exception instanceof SSLHandshakeException) && (exception.getCause() instanceof CertificateException)
                           || (exception instanceof SSLPeerUnverifiedException))
                     {
                        allowRetry = false;
                     }
                     else
                     {
                        allowRetry = true;
                     }

                     // retryCount < 1 limits a message to one retry; the incremented count still
                     // passes the guard above, and onRetry receives it.
                     if (allowRetry && request.retryCount < 1)
                     {
                        int currentRetryCount = ++request.retryCount;
                        if (listener != null)
                        {
                           listener.onRetry(currentRetryCount, 0);
                        }
                        continue;
                     }
                  }
               }
               // Reached when an attempt fails without a retry, or when retryCount was above 1 on
               // entry, in which case no attempt is made and exception stays null.
               result = false;
               break;
            }

            if (listener != null)
            {
               // afterSend runs after success and failure alike, before any error callback.
               listener.afterSend();
            }

            if ((result == false) && (listener != null))
            {
               // Other failures, including the null exception of a skipped attempt, go to onError.
               if ((exception != null) && ((exception instanceof SocketTimeoutException)))
               {
                  listener.onSocketTimeOut(exception);
               }
               else
               {
                  listener.onError(exception);
               }
            }
            // the task is finished
            activeRequest = null;
            listener = null;
            request = null;
            HttpDispatcher.availableSlots.incrementAndGet();
            // Elapsed time is capped at 1200 ms and blended 3:1 with the old base: base 800 and
            // 400 ms elapsed give (2400 + 400) / 4 = 700. The 100 ms floor keeps the smallest
            // pacing pause near 100/14 = 7 ms.
            int currentDelayTime = (int) (System.currentTimeMillis() - startedAt);
            currentDelayTime = Math.min(1200, currentDelayTime);
            int newDelayTime = (baseDelayMs.get() * 3 + currentDelayTime) / 4;
            if (newDelayTime <= 100)
            {
               newDelayTime = 100;
            }
            baseDelayMs.set(newDelayTime);
         }
         while (true);
      }

      /**
       * Set together when a message is taken; the normal completion path resets both to null.
       */
      public HttpMsg activeRequest = null;
      public HttpMsgListener listener = null;
      public HttpMsg request = null;
   } // WorkerThread

   /**
    * Upper bound, in ms, on one throttling pause.
    */
   private static final int MAX_DELAY_TIME = 500;
   private static final int NETWORK_WORKER_COUNT;
   private static final int NETWORK_AVAILABLE_SLOT_SIZE;
   private static final String WORKER_THREAD_NAME;

   public static int requestCount = 0;
   public MessageQueue queue;
   public WorkerThread[] workers = new WorkerThread[NETWORK_WORKER_COUNT];
   public static HttpDispatcher instance;
   /**
    * Monitor for queue access and the workers' wait/notify hand-off.
    */
   public Object lock;
   
   /**
    * Smoothed request duration in ms shared by all workers, used to size throttling pauses.
    */
   public static AtomicInteger baseDelayMs;
   /**
    * Set by the worker that decides to pause and cleared when its pause ends; while set, the other
    * workers stay in their wait loop.
    */
   public static AtomicBoolean throttled;
   /**
    * Count of workers not handling a message, from 4 down to 0.
    */
   public static AtomicInteger availableSlots;
   public boolean running = true;


   /**
    * lock and queue exist before any worker starts because run() uses both at once; each thread's
    * name comes from CommonHelper.concatInt with WORKER_THREAD_NAME and its index.
    */
   public HttpDispatcher()
   {
      lock = new Object();
      queue = new HttpMsgQueue();
      for (int index = 0; index < workers.length; index++)
      {
         workers[index] = new WorkerThread(CommonHelper.concatInt(WORKER_THREAD_NAME, index));
         workers[index].start();
      }
   }

}
