/*
 * Plain data object for one task's statistics: labels, timing and size totals, numeric bounds, and
 * video-call push report fields. Callers fill it through setters or through the public fields
 * directly. getAverageSize and getAverageTime derive per-sample means from the running totals and
 * sampleCount.
 */
package app.metrics2;

public class TaskStats {
    public int kind;
    public int sortKey;
    public String label;
    public String description;
    public String author;
    public String title;
    public String tag;
    public long startTime;
    public long endTime;
    public long deadline;
    public int flags;
    public long maxTime;
    public long minTime;
    public long totalTime;
    /**
     * Shared denominator for both averages. Neither setTotalSize nor setTotalTime touches it, so
     * the caller must keep it in step with those totals.
     */
    public int sampleCount;
    public int retryCount;
    public long maxSize;
    public long totalSize;
    public long peak;
    public int rating;
    public int priority;
    public int offset;
    public int limit;
    public int base;
    public int span;
    public int minValue;
    public int maxValue;
    public int step;
    public int cap;
    /**
     * These bitrate and resolution fields, and the push report fields after them, have no getters
     * or setters and are read and written as public fields.
     */
    public int mixBitrate;
    public int minBitrateConfig;
    public int targetVideoBitrate;
    public String mixResolution;
    public String encodeResolution;
    // The push side of a video call's report (LiveSessionBase.startBeamForReport / stopBeamForReport).
    public String userId;
    public String groupId;
    public int isHost;
    public int st;
    public String sessionKey;
    public int roomtype;
    public int fps;

    /**
     * startTime, endTime, deadline, tag, flags and retryCount have getters but no setters, so
     * writes to them go through the public fields.
     */
    public long getStartTime() { return startTime; }
    public String getLabel() { return label; }
    public int getBase() { return base; }
    public int getSampleCount() { return sampleCount; }
    public String getDescription() { return description; }
    public long getEndTime() { return endTime; }
    public int getSpan() { return span; }
    public int getMinValue() { return minValue; }
    public int getMaxValue() { return maxValue; }
    public int getStep() { return step; }
    public int getCap() { return cap; }
    public int getRating() { return rating; }
    public int getPriority() { return priority; }
    public int getOffset() { return offset; }
    public int getLimit() { return limit; }
    public long getMaxSize() { return maxSize; }
    public long getPeak() { return peak; }
    public long getTotalSize() { return totalSize; }
    public int getRetryCount() { return retryCount; }
    public long getMinTime() { return minTime; }
    public long getMaxTime() { return maxTime; }
    public long getTotalTime() { return totalTime; }
    public long getDeadline() { return deadline; }
    public String getTag() { return tag; }
    public String getAuthor() { return author; }
    public int getFlags() { return flags; }
    public String getTitle() { return title; }
    public int getSortKey() { return sortKey; }
    public int getKind() { return kind; }

    /**
     * Integer mean of totalSize over sampleCount, truncated toward zero: totalSize 1000 with 3
     * samples gives 333. A zero sampleCount returns 0 instead of letting the long division throw
     * ArithmeticException.
     */
    public long getAverageSize() {
        if (sampleCount == 0) {
            return 0L;
        }
        return totalSize / sampleCount;
    }

    /**
     * Same rule for time: totalTime 250 with 4 samples gives 62, not 62.5, and no samples gives 0.
     */
    public long getAverageTime() {
        if (sampleCount == 0) return 0L;
        return totalTime / sampleCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Replaces the total rather than adding to it, so getAverageTime reflects new samples only
     * once the caller also updates sampleCount.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setMinValue(int minValue) { this.minValue = minValue; }
    public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setKind(int kind) { this.kind = kind; }
    public void setSortKey(int sortKey) { this.sortKey = sortKey; }
    public void setLabel(String label) { this.label = label; }
    public void setRating(int rating) { this.rating = rating; }
    public void setDescription(String description) { this.description = description; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public void setLimit(int limit) { this.limit = limit; }
    public void setSpan(int span) { this.span = span; }
    public void setCap(int cap) { this.cap = cap; }
    public void setBase(int base) { this.base = base; }
    public void setStep(int step) { this.step = step; }
    public void setOffset(int offset) { this.offset = offset; }
    public void setPeak(long peak) { this.peak = peak; }
    public void setMaxSize(long maxSize) { this.maxSize = maxSize; }
    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }
}
