/*
 * Parses the XML asset at FaceListHolder.configPath into TextRecord entries, stores them in
 * FaceListHolder.faces and hands a copy to the listener with event code 1. All of this runs under
 * the FaceListHolder class lock, so concurrent loaders take turns and each starts from a fresh
 * empty list. Parse and read errors are printed, and the callback still receives whatever records
 * were added before the failure.
 */
package app.face;

import app.resource.AssetExtractor;

import app.util5.EventCallback;

import codec.DecoderHolder;
import codec.StringDecoder;

import model2.TextRecord;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 做一个线程 , 把xml文件信息存入List
 */
public class FaceListLoader implements Runnable {

    public final EventCallback listener;

    public FaceListLoader(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EventCallback fl = this.listener;
        // Locking on the holder class means readers that also synchronize on it never see a partly
        // filled list.
        synchronized (FaceListHolder.class) {
            // The list is replaced before parsing, so a failed or missing load leaves an empty
            // list rather than the previous contents.
            FaceListHolder.faces = new ArrayList<>();
            // The labelled block lets the missing-stream case jump past both the parsing and the
            // callback.
            load: {
                // Only ParserConfigurationException, SAXException and IOException are caught; any
                // runtime exception leaves run without reaching the callback.
                try {
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputStream stream = AssetExtractor.openAsset(FaceListHolder.configPath);
                    // a missing asset skips the callback as well
                    if (stream == null) {
                        break load;
                    }
                    Element eleRoot = builder.parse(stream).getDocumentElement();
                    byte[] bs = {};
                    byte[] bs1 = {-27, -125};
                    int i = 0;
                    int i1 = 0;
                    while (i < bs.length) {
                        if (i1 >= 2) {
                            i1 = 0;
                        }
                        bs[i] ^= bs1[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The items container is the first element under the root with the decoded tag
                    // name; the item elements are searched for inside it.
                    Element eleItems = (Element) eleRoot.getElementsByTagName(new String(bs, charset)).item(0);
                    byte[] bs2 = {};
                    byte[] bs3 = {-74, 94};
                    int i2 = 0;
                    int i3 = 0;
                    while (i3 < bs2.length) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        bs2[i3] ^= bs3[i2];
                        i3++;
                        i2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    NodeList nodeItems = eleItems.getElementsByTagName(new String(bs2, charset1));

                    // Each item element becomes one TextRecord, whose four fields come from child
                    // elements with decoded tag names at list positions 0 to 3.
                    for (int j = 0; j < nodeItems.getLength(); j++) {
                        Element eleItem = (Element) nodeItems.item(j);
                        TextRecord packFile = new TextRecord();
                        StringDecoder decoder = DecoderHolder.decoder;
                        packFile.second = eleItem.getElementsByTagName(decoder.decode(new byte[]{}, new byte[]{60, 115})).item(0).getTextContent();
                        packFile.first = eleItem.getElementsByTagName(decoder.decode(new byte[]{}, new byte[]{})).item(1).getTextContent();
                        packFile.third = eleItem.getElementsByTagName(decoder.decode(new byte[]{}, new byte[]{})).item(2).getTextContent();
                        packFile.fourth = eleItem.getElementsByTagName(decoder.decode(new byte[]{}, new byte[]{})).item(3).getTextContent();
                        FaceListHolder.faces.add(packFile);
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The listener gets a shallow clone, so later reloads that replace the shared list
                // do not change the list it holds; the TextRecord objects themselves are shared.
                if (fl != null) {
                    fl.onEvent(1, (ArrayList) FaceListHolder.faces.clone());
                }
            }
        }
    }
}
