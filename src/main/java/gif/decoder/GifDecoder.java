/*
 * Decodes an animated image stream on its own thread into a linked chain of full-canvas ARGB_4444
 * bitmaps, one per frame. run() wraps byte input in a stream if needed and calls decodeAll.
 * decodeAll checks the header, reads the screen descriptor and global color table, then loops over
 * blocks. Control extensions set disposal, delay and transparency for the next image, and each
 * image is LZW-decoded into pixelIndices and painted over a canvas prepared from the previous
 * frame. Public fields carry state between frames, and Dispatcher2 is told after each frame and
 * once at the end.
 */
package gif.decoder;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Gif解码器
 */
public class GifDecoder extends Thread {

    /**
     * 解码错误码
     */
    public int status;
    /**
     * 当前帧
     */
    public GifFrame currentFrame = null;
    /**
     * 是否停止解码
     */
    public boolean hasAbort = false;
    /**
     * 输入流
     */
    public InputStream inputStream;
    /**
     * 缓存块
     */
    public byte[] blockBuffer = new byte[256];
    /**
     * 缓存块大小
     */
    public int blockSize = 0;
    /**
     * gif宽和高
     */
    public int width;
    public int height;
    /**
     * 当前帧左上角坐标，宽和高
     */
    public int frameLeft;
    /**
     * Frame rectangles come straight from the image descriptor and may reach past the canvas, so
     * drawing clips them.
     */
    public int frameTop;
    public int frameWidth;
    public int frameHeight;
    /**
     * 像素索引
     */
    public byte[] pixelIndices;
    /**
     * gif帧数
     */
    public int frameCount;
    /**
     * 处理完成帧的回调
     */
    public Dispatcher2 callback;
    /**
     * 当前帧bitmap，前一帧bitmap
     */
    public Bitmap currentBitmap;
    /**
     * Canvas of the last decoded frame, the starting picture for the next one. Disposal method 3
     * swaps it for an earlier frame.
     */
    public Bitmap previousBitmap;
    /**
     * 是否使用全局色表
     */
    public boolean hasGlobalColorTable;
    /**
     * 全局色表
     */
    public int[] globalColorTable;
    /**
     * 当前颜色表，依赖于本地色表是否存在，当前帧使用本地之，否则使用全部色表
     */
    public int[] localColorTable;
    /**
     * 色表大小，背景颜色索引，颜色背景
     */
    public int globalColorTableSize;
    /**
     * bgColor comes from the global table at bgIndex. It is set to 0 when a frame uses the global
     * table and bgIndex equals transparentIndex.
     */
    public int bgIndex;
    public int bgColor;
    /**
     * 前一帧背景颜色
     */
    public int previousBgColor;
    /**
     * 是否为隔行扫描
     */
    public boolean interlace;
    /**
     * 解码像素数据的临时变量
     */
    public short[] prefix;
    /**
     * LZW tables: for each code, prefix holds the code of the string minus its last byte and
     * suffix holds that last byte. pixelStack collects a string's bytes in reverse, and all three
     * are allocated once and reused across frames.
     */
    public byte[] suffix;
    public byte[] pixelStack;
    /**
     * 第一帧
     */
    public GifFrame firstFrame;
    /**
     * 透明颜色索引
     */
    public int transparentIndex;
    /**
     * 处置方法，前一帧处置方法，是否为透明颜色，帧延迟处理时间ms
     */
    public int disposalMethod = 0;
    /**
     * 前一帧位置和宽高
     */
    public int prevFrameLeft;
    /**
     * Rectangle of the frame just drawn, needed when disposal method 2 clears that area before the
     * next frame.
     */
    public int prevFrameTop;
    public int prevFrameWidth;
    public int prevFrameHeight;
    /**
     * Disposal of the frame just drawn, while disposalMethod is the pending value for the next
     * image. Transparency and delay also come from the latest control extension and are reset
     * after each image.
     */
    public int lastDisposalMethod = 0;
    public boolean transparentFlag = false;
    public int frameDelay = 0;
    /**
     * 资源
     */
    public byte[] data = null;

    /**
     * 判断解析过程是否出错
     */
    public final boolean hasError() {
        // Any nonzero status counts as an error. That includes 2 for a missing stream and -1, the
        // value decodeAll sets after a successful run.
        return status != 0;
    }

    /**
     * 根据字节数据解码
     */
    public GifDecoder(byte[] data, Dispatcher2 callback) {
        // The stream is built from data only when run() starts.
        this.data = data;
        this.callback = callback;
    }

    /**
     * 根据流解码
     */
    public GifDecoder(InputStream inputStream, Dispatcher2 callback) {
        this.inputStream = inputStream;
        this.callback = callback;
    }

    /**
     * 回收内存，特别注意bitmap
     */
    public void recycle() {
        // Drops each frame's bitmap reference while advancing firstFrame. After the loop
        // firstFrame is null, so getFrame returns null for every index.
        GifFrame frame = firstFrame;
        while (frame != null) {
            frame.bitmap = null;
            frame = firstFrame.next;
            firstFrame = frame;
        }
        // 回收输入流
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            inputStream = null;
        }
        data = null;
    }

    /**
     * 获取gif指定的帧
     */
    public Bitmap getFrame(int n) {
        GifFrame frame = firstFrame;
        // Walks n links from the head. If the chain is shorter, or n is negative so i never equals
        // it, the walk runs off the end and gives null: with three frames, getFrame(2) is the last
        // and getFrame(3) is null.
        for (int i = 0; frame != null && i != n; i++, frame = frame.next) ;
        return frame == null ? null : frame.bitmap;
    }

    /**
     * 获取第一帧
     */
    public Bitmap getFirstFrame() {
        return getFrame(0);
    }

    /**
     * 读取一个byte，并返回值
     */
    public final int readByte() {
        // At end of stream read() returns -1, which passes through without setting status. Only an
        // exception sets status 1 and yields 0.
        try {
            return inputStream.read();
        } catch (Exception e) {
            status = 1;
            return 0;
        }
    }

    /**
     * 读取数据写入块缓存中，返回数据长度
     */
    public final int readBlock() {
        // A sub-block is a length byte followed by that many bytes, read in as many calls as
        // needed. A length of 0, or -1 at end of stream, returns 0, and a stream ending early sets
        // status 1 and returns the partial count.
        blockSize = readByte();
        int count = 0;
        if (blockSize > 0) {
            try {
                while (count < blockSize) {
                    int read = inputStream.read(blockBuffer, count, blockSize - count);
                    if (read == -1) {
                        break;
                    }
                    count += read;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (count < blockSize) {
                status = 1;
            }
        }
        return count;
    }

    /**
     * 读取颜色表，返回颜色数据
     */
    public final int[] readColorTable(int ncolors) {
        // Each color is three bytes, red, green and blue, packed into an opaque int: 0x12, 0x34,
        // 0x56 give 0xFF123456. A short read returns null with status 1.
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            int read;
            while (n < nbytes && (read = inputStream.read(c, n, nbytes - n)) > 0) {
                n += read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (n < nbytes) {
            status = 1;
        } else {
            // Slots past ncolors stay 0, so any byte index is in range and acts as transparent
            // when painting.
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * 读取两个字节
     */
    public final int readShort() {
        // Little-endian, because Java evaluates the left read first: bytes 0x0A then 0x01 give
        // 0x010A, which is 266.
        return readByte() | (readByte() << 8);
    }

    /**
     * 执行解码，按流
     */
    public final int decodeAll() {
        status = 0;
        frameCount = 0;
        firstFrame = null;
        globalColorTable = null;
        if (inputStream != null) {
            // 检查前6个字节
            String id = "";
            for (int i = 0; i < 6; i++) {
                id += (char) readByte();
            }
            // The expected prefix is this table XORed with the key bytes in turn, repeating the
            // key, decoded as UTF-8 and compared against the start of the six characters read.
            byte[] expectedHeader = {0x42, (byte) 0xBC, 0x43};
            byte[] keys = {0x05, (byte) 0xF5};
            int keyIn = 0;
            for (int keyOut = 0; keyOut < expectedHeader.length; keyOut++, keyIn++) {
                if (keyIn >= keys.length) keyIn = 0;
                expectedHeader[keyOut] ^= keys[keyIn];
            }
            if (!id.startsWith(new String(expectedHeader, StandardCharsets.UTF_8))) {
                status = 1;
            } else {
                // 读取逻辑屏幕描述符
                width = readShort();
                height = readShort();
                // Bad dimensions set status, but the screen descriptor is still read. The color
                // table and the block loop are then skipped by the hasError checks.
                if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
                    status = 1;
                }
                int packed = readByte();
                hasGlobalColorTable = (packed & 0x80) != 0;
                // The low three bits give the table size as 2 << n, so 0 gives 2 colors and 7
                // gives 256.
                globalColorTableSize = 2 << (packed & 7); //有全局色表时的大小
                bgIndex = readByte(); // 背景颜色索引
                readByte(); // 像素宽高比
                if (hasGlobalColorTable && !hasError()) {
                    globalColorTable = readColorTable(globalColorTableSize);
                    if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length) {
                        bgColor = globalColorTable[bgIndex];
                    }
                }
            }

            if (!hasError()) {
                boolean over = false;
                // Each pass reads one introducer byte and handles an extension, an image, the
                // trailer or padding. Any other byte is an error that ends the loop.
                while (!over && !hasError()) {
                    int flag = readByte();
                    switch (flag) {
                        case 0x21: // 扩展
                            flag = readByte();
                            switch (flag) {
                                case 0xf9: // 0x21 0xF9 图形控制扩展
                                    readByte();
                                    int packed = readByte();
                                    // Disposal sits in bits 2 to 4 of the packed byte. 0 is
                                    // treated like 1, so the frame stays as the base for the next.
                                    disposalMethod = (packed & 0x1c) >> 2; // 处置方法
                                    if (disposalMethod == 0) { //1=保留原图，2=被当前帧的背景色覆盖，3=恢复到前一帧
                                        disposalMethod = 1;
                                    }
                                    transparentFlag = (packed & 1) != 0;
                                    // The field counts hundredths of a second, so a stored 5
                                    // becomes 50 ms.
                                    frameDelay = readShort() * 10; // 之所以*10，因为一帧延迟10毫秒，value为0代表没有延迟
                                    // The transparent index, then the block terminator.
                                    transparentIndex = readByte();
                                    readByte();
                                    break;
                                case 0xff: //app扩展
                                    // 读取子块
                                    readBlock();
                                    String app = "";
                                    for (int i = 0; i < 11; i++) {
                                        app += (char) blockBuffer[i];
                                    }
                                    // The identifier to match is this table XORed with the two key
                                    // bytes in turn, repeating the key.
                                    byte[] appIdentifier = {0x39, (byte) 0xFC, 0x23, (byte) 0xEA, 0x34, (byte) 0xF8, 0x27, (byte) 0xFC, 0x45, (byte) 0x97, 0x47};
                                    byte[] keyApp = {0x77, (byte) 0xB9};
                                    int keyAppIn = 0;
                                    for (int keyAppOut = 0; keyAppOut < appIdentifier.length; keyAppOut++, keyAppIn++) {
                                        if (keyAppIn >= keyApp.length) keyAppIn = 0;
                                        appIdentifier[keyAppOut] ^= keyApp[keyAppIn];
                                    }
                                    if (app.equals(new String(appIdentifier, StandardCharsets.UTF_8))) {
                                        // On a match, data sub-blocks are read until a zero-length
                                        // block or an error.
                                        do {
                                            readBlock();
                                            if (blockBuffer[0] == 1) {
                                                int loopCount = blockBuffer[1] | blockBuffer[2] << 8;
                                            }
                                        } while (blockSize > 0 && !hasError());
                                    } else {
                                        // don't care
                                        skipBlocks();
                                    }
                                    break;
                                default:
                                    skipBlocks();
                            }
                            break;

                        case 0x2c: // 图像描述符
                            // Image descriptor: position and size of this frame within the canvas,
                            // then a packed byte holding the local table flag, the interlace flag
                            // and the table size.
                            frameLeft = readShort();
                            frameTop = readShort();
                            frameWidth = readShort();
                            frameHeight = readShort();
                            int packed = readByte();
                            boolean useLocalColorTable = (packed & 0x80) != 0;
                            interlace = (packed & 0x40) != 0; // 是否为隔行扫描
                            int localColorTableSize = 2 << (packed & 7);
                            if (useLocalColorTable) {
                                localColorTable = readColorTable(localColorTableSize); // 读取色表
                            } else {
                                // Without a local table, the global one is used by reference, so
                                // the edits below change globalColorTable itself.
                                localColorTable = globalColorTable;
                                if (bgIndex == transparentIndex) {
                                    bgColor = 0;
                                }
                            }
                            // The transparent entry is set to 0 while this frame is painted,
                            // because painting skips 0. The saved color is restored after the
                            // frame is stored, which matters when the table is the shared global
                            // one.
                            int savedTransparentColor = 0;
                            if (localColorTable == null) {
                                status = 1;
                            } else if (transparentFlag) {//透明颜色存在
                                if (transparentIndex < 0 || transparentIndex >= localColorTable.length) {
                                    status = 1;
                                } else {
                                    savedTransparentColor = localColorTable[transparentIndex];
                                    localColorTable[transparentIndex] = 0; // 当前帧禁用颜色
                                }
                            }

                            if (hasError()) {
                                break;
                            }

                            // The product is checked in long arithmetic so an oversized frame
                            // cannot overflow the int allocation size.
                            if (frameWidth < 0 || frameHeight < 0
                                    || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
                                status = 1;
                                break;
                            }
                            int imgSize = frameWidth * frameHeight;
                            // The index buffer only grows, so a smaller later frame reuses the
                            // larger array.
                            if (pixelIndices == null || pixelIndices.length < imgSize) {
                                pixelIndices = new byte[imgSize];
                            }

                            if (prefix == null) {
                                prefix = new short[MAX_STACK_SIZE];
                            }
                            if (suffix == null) {
                                suffix = new byte[MAX_STACK_SIZE];
                            }
                            if (pixelStack == null) {
                                pixelStack = new byte[MAX_STACK_SIZE + 1];
                            }

                            // 解码像素数据
                            int dataSize = readByte();
                            if (dataSize < 0 || dataSize > 11) {
                                status = 1;
                                break;
                            }
                            // With dataSize 8 the clear code is 256, the end code 257 and the
                            // first free code 258. Codes start 9 bits wide with mask 511, and
                            // codes below clear stand for their own single byte.
                            int clear = 1 << dataSize;
                            int end_of_information = clear + 1;
                            int available = clear + 2;
                            int old_code = NULLCODE;
                            int code_size = dataSize + 1;
                            int code_mask = (1 << code_size) - 1;
                            for (int i = 0; i < clear; i++) {
                                prefix[i] = 0;
                                suffix[i] = (byte) i;
                            }

                            int data_block_size = 0; // 块大小
                            int bits = 0;
                            int datum = 0;
                            int first = 0;
                            int top = 0;
                            int pi = 0;
                            int bi = 0;
                            // Each iteration outputs one pixel popped from pixelStack. When the
                            // stack is empty, codes are read and expanded until it holds a string
                            // again.
                            for (int i = 0; i < imgSize; ) {
                                if (top == 0) {
                                    // Bytes are added above the bits already held, least
                                    // significant first, and a new sub-block is read when the
                                    // current one is used up. Running out of sub-blocks ends
                                    // decoding.
                                    if (bits < code_size) {
                                        if (data_block_size == 0) {
                                            data_block_size = readBlock();
                                            if (data_block_size <= 0) {
                                                break;
                                            }
                                            bi = 0;
                                        }
                                        datum += ((int) blockBuffer[bi] & 0xff) << bits;
                                        bits += 8;
                                        bi++;
                                        data_block_size--;
                                        continue;
                                    }
                                    int code = datum & code_mask;
                                    datum >>= code_size;
                                    bits -= code_size;
                                    // A code beyond the next free slot cannot be valid, and the
                                    // end code stops the frame.
                                    if ((code > available) || (code == end_of_information)) {
                                        break;
                                    }
                                    // A clear code resets the code width and the next free slot,
                                    // discarding all added entries.
                                    if (code == clear) {
                                        code_size = dataSize + 1;
                                        code_mask = (1 << code_size) - 1;
                                        available = clear + 2;
                                        old_code = NULLCODE;
                                        continue;
                                    }
                                    // The first code after a reset has no previous string to
                                    // extend, so it is output as is and no entry is added.
                                    if (old_code == NULLCODE) {
                                        pixelStack[top++] = suffix[code];
                                        old_code = code;
                                        first = code;
                                        continue;
                                    }
                                    int in_code = code;
                                    // A code equal to the next free slot names the entry about to
                                    // be made: the previous string plus its own first byte. That
                                    // byte is pushed first, then the previous code is expanded.
                                    if (code == available) {
                                        pixelStack[top++] = (byte) first;
                                        code = old_code;
                                    }
                                    // Pushes last bytes first so popping yields the string in
                                    // order. If 260 = (258, c) and 258 = (97, b), this pushes c
                                    // and b, stops at 97, and 97's byte is pushed next.
                                    while (code > clear) {
                                        pixelStack[top++] = suffix[code];
                                        code = prefix[code];
                                    }
                                    first = ((int) suffix[code]) & 0xff;
                                    // A full table stops decoding this frame before another entry
                                    // is added.
                                    if (available >= MAX_STACK_SIZE) { // 错误
                                        break;
                                    }
                                    pixelStack[top++] = (byte) first;
                                    prefix[available] = (short) old_code;
                                    suffix[available] = (byte) first;
                                    available++;
                                    // When the next free slot reaches a power of two the width
                                    // grows. At available 512 with mask 511, 512 & 511 is 0, so
                                    // codes become 10 bits with mask 1023, never passing 12 bits.
                                    if (((available & code_mask) == 0)
                                            && (available < MAX_STACK_SIZE)) {
                                        code_size++;
                                        code_mask += available;
                                    }
                                    old_code = in_code;
                                }
                                top--;
                                pixelIndices[pi++] = pixelStack[top];
                                i++;
                            }
                            for (int i = pi; i < imgSize; i++) {
                                pixelIndices[i] = 0; // 如果太少
                            }
                            skipBlocks();
                            if (hasError()) {
                                break;
                            }
                            frameCount++;


                            currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 创建新的bitmap
                            // Full-canvas buffer, all 0 at first, then filled from the previous
                            // canvas according to the last frame's disposal.
                            int[] dest = new int[width * height];
                            if (lastDisposalMethod > 0) {
                                if (lastDisposalMethod == 3) {
                                    // Disposal 3 restores the canvas from before the last frame.
                                    // For the fourth frame n is 2 and getFrame(1) gives the
                                    // second; for the second frame n is 0 and the canvas starts
                                    // empty.
                                    int n = frameCount - 2;
                                    if (n > 0) {
                                        previousBitmap = getFrame(n - 1);
                                    } else {
                                        previousBitmap = null;
                                    }
                                }
                                if (previousBitmap != null) {
                                    previousBitmap.getPixels(dest, 0, width, 0, 0, width, height);
                                    // Disposal 2 clears the last frame's rectangle to its
                                    // background color, or to 0 if this frame has transparency. A
                                    // row outside the canvas ends the clearing, and the width is
                                    // clamped at the right edge.
                                    if (lastDisposalMethod == 2) {
                                        int c = 0;
                                        if (!transparentFlag) {
                                            c = previousBgColor;
                                        }
                                        for (int i = 0; i < prevFrameHeight; i++) {
                                            int row = prevFrameTop + i;
                                            if (row < 0 || row >= height) {
                                                break;
                                            }
                                            if (prevFrameLeft < 0 || prevFrameLeft >= width) {
                                                break;
                                            }
                                            int n1 = row * width + prevFrameLeft;
                                            int n2 = n1 + Math.min(prevFrameWidth, width - prevFrameLeft);
                                            for (int k = n1; k < n2; k++) {
                                                dest[k] = c;
                                            }
                                        }
                                    }
                                }
                            }


                            int pass = 1;
                            int inc = 8;
                            int iline = 0;
                            for (int i = 0; i < frameHeight; i++) {
                                int line = i;
                                if (interlace) {
                                    if (iline >= frameHeight) {
                                        pass++;
                                        switch (pass) {
                                            case 2:
                                                iline = 4;
                                                break;
                                            case 3:
                                                iline = 2;
                                                inc = 4;
                                                break;
                                            case 4:
                                                iline = 1;
                                                inc = 2;
                                        }
                                    }
                                    line = iline;
                                    iline += inc;
                                }
                                line += frameTop;
                                // Lines below the canvas are skipped and each row is cut at the
                                // right edge. sx still starts at the row's beginning in
                                // pixelIndices.
                                if (line < height) {
                                    int k = line * width;
                                    int dx = k + frameLeft; // 开始
                                    int dlim = dx + frameWidth; // 结束
                                    if ((k + width) < dlim) {
                                        dlim = k + width;
                                    }
                                    int sx = i * frameWidth; // 源起点
                                    while (dx < dlim) { // 循环
                                        int index = ((int) pixelIndices[sx++]) & 0xff;
                                        int c = localColorTable[index];//颜色
                                        // A 0 color, from the transparent entry or an unfilled
                                        // slot, leaves the canvas pixel underneath visible.
                                        if (c != 0) {
                                            dest[dx] = c;
                                        }
                                        dx++;
                                    }
                                }
                            }
                            currentBitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
                            // Frames are appended at the tail by walking from firstFrame, and
                            // currentFrame is set only for the first.
                            if (firstFrame == null) {
                                firstFrame = currentFrame = new GifFrame(currentBitmap, frameDelay);
                            } else {
                                GifFrame f = firstFrame;
                                while (f.next != null) {
                                    f = f.next;
                                }
                                f.next = new GifFrame(currentBitmap, frameDelay);
                            }
                            if (transparentFlag) { // 还原
                                localColorTable[transparentIndex] = savedTransparentColor;
                            }
                            // 为下次循环清除参数
                            lastDisposalMethod = disposalMethod;
                            prevFrameLeft = frameLeft;
                            prevFrameTop = frameTop;
                            prevFrameWidth = frameWidth;
                            prevFrameHeight = frameHeight;
                            previousBitmap = currentBitmap;
                            previousBgColor = bgColor;
                            disposalMethod = 0;
                            transparentFlag = false;
                            frameDelay = 0;
                            callback.onFrameParsed(true, frameCount);
                            break;
                        case 0x3b: // 文件结束标志
                            over = true;
                            break;
                        case 0x00: // 不起作用
                            break;
                        default:
                            status = 1;
                    }
                }

                // Ends with one final callback whose count is -1, and on success status becomes
                // -1.
                if (hasError() || frameCount < 0) {
                    status = 1;
                    callback.onFrameParsed(false, -1);
                } else {
                    status = -1;
                    callback.onFrameParsed(true, -1);
                }
            } else {
                callback.onFrameParsed(false, -1);
            }
            //关闭流
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //请放入流
            status = 2;
        }
        return status;
    }

    /**
     * 跳过块
     */
    public final void skipBlocks() {
        // Reads sub-blocks until a zero-length one, end of stream, or an error.
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    @Override
    public void run() {
        // A given stream takes precedence. Byte data is wrapped in a stream and the array
        // reference dropped before decoding.
        if (inputStream != null) {
            decodeAll();
        } else if (data != null) {
            inputStream = new ByteArrayInputStream(data);
            data = null;
            decodeAll();
        }
    }

    /**
     * 12-bit codes need 4096 table entries. NULLCODE marks that no previous code exists since the
     * last reset.
     */
    private static final int MAX_STACK_SIZE = 4096;
    private static final int NULLCODE = -1;
}
