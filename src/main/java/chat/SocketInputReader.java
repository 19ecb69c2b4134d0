/*
 * Wraps an InputStream in a Reader that reads raw bytes instead of characters, either an exact
 * count or up to a terminating byte sequence. The constructor passes the stream to Reader as its
 * lock, and every method synchronizes on it. close sets the stream to null, after which the other
 * methods throw. Character reads are always refused.
 */
package chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;

public class SocketInputReader extends Reader {
    public InputStream stream;

    public SocketInputReader(InputStream stream){
        super(stream);
        this.stream=stream;
    }

    /*
     以流的方式读取确定长度的字节数
     */
    public byte[] readFully(int length)throws IOException {
        // A zero or negative length returns null, not an empty array.
        if (length <= 0) return null;

        synchronized (lock) {
            if (stream == null)
                throw new IOException("InputStreamReader is closed");
            int offset = 0;
            byte[] temp;
            try {
                temp = new byte[length];
                int ch;
                do {
                    // read may return fewer bytes than requested, so the loop keeps filling from
                    // offset. If the stream ends before length bytes arrive, the loop stops and
                    // the check below returns null.
                    ch = stream.read(temp, offset, length - offset);
                    offset += ch;
                }while (ch != -1 && offset < length);
            } catch (IOException e) {
                // An I/O error during reading returns null instead of being rethrown.
                return null;
            }
            if(offset!=length)return null;
            return temp;
        }
    }

    /*
    以单字节方式读取直至确定字节数组
    */
    public byte[] readUntil(byte[] terminal,boolean includeTerminal)throws IOException{
        if(terminal==null||terminal.length<=0)return null;
        synchronized (lock) {
            if (stream == null)
                throw new IOException("InputStreamReader is closed");
            try {
                ArrayList<Byte> data=new ArrayList<>();
                int index=0,ch;
                do{
                    ch=stream.read();
                    // End of stream ends the loop with whatever bytes were read, whether or not
                    // the terminator was seen.
                    if(-1==ch)break;
                    data.add((byte)ch);
                    // The match index moves forward when a byte equals the next terminator byte
                    // and drops back to 0 otherwise. The loop ends once the whole terminator has
                    // been matched.
                    if(ch==(terminal[index]&0xff)) index++;
                    else index = 0;
                }while(index!=terminal.length);
                if(data.size()==0)return null;

                // When includeTerminal is false, the last terminal.length bytes are dropped. For
                // example, 10 bytes read with a 2-byte terminator return 8.
                int len=data.size()-(includeTerminal?0:terminal.length);
                byte[] rt=new byte[len];
                Iterator<Byte> it=data.iterator();
                for(int i=0;i<len;i++)
                    rt[i]=it.next();
                return rt;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /*
     关闭读取
    */
    @Override
    public void close()throws IOException {
        synchronized (lock) {
            if (stream != null) {
                stream.close();
                // Setting the stream to null marks the reader as closed for the checks in the
                // other methods.
                stream = null;
            }
        }
    }
    /*
     对象中不支持以字符串方式读取流
    */
    @Override
    public int read(char[] buffer, int offset, int length)throws IOException {
        throw new IOException("read() is not support for SocketInputReader, try readBytes().");
    }
    /*
     检查Stream是否可以立即读取
    */
    @Override
    public boolean ready()throws IOException {
        synchronized (lock) {
            if (stream == null)
                throw new IOException("InputStreamReader is closed");
            try{
                // Returns true only when available reports bytes waiting. An I/O error counts as
                // not ready.
                return stream.available()>0;
            }catch (IOException e){
                return false;
            }
        }
    }
}
