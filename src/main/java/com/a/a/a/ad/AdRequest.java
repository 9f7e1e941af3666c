package com.a.a.a.ad;

import java.util.Arrays;

public class AdRequest {
    private int priority;
    private String adUnitId;
    private int maxCount;
    private boolean enabled;
    private int[] sizes;
    private String keyword;
    private String label;
    private String description;
    private String extra;
    private String[] tags;

    public AdRequest() { }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSizes(int... sizes) { this.sizes = sizes; }

    public void setTags(String... tags) { this.tags = tags; }

    public int[] getSizes() { return sizes; }

    public String getAdUnitId() { return adUnitId; }

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public int getMaxCount() { return maxCount; }

    public void setLabel(String label) { this.label = label; }

    public int getPriority() { return priority; }

    public void setDescription(String description) { this.description = description; }

    public void setExtra(String extra) { this.extra = extra; }

    public boolean isEnabled() { return enabled; }

    public String getKeyword() { return keyword; }

    public String getLabel() { return label; }

    public String getDescription() { return description; }

    public String[] getTags() { return tags; }

    public String getExtra() { return extra; }

    public String getSizesText() {
        if (sizes == null || sizes.length == 0) {
            return "";
        }

        int[] sizesWithoutZeros = withoutZeros(sizes);
        if (sizesWithoutZeros != null && sizesWithoutZeros.length == 1) {
            return String.valueOf(sizesWithoutZeros[0]);
        }
        return Arrays.toString(sizesWithoutZeros);
    }

    public int getFirstSize() {
        if (sizes == null || sizes.length == 0) {
            return 0;
        }

        int[] sizesWithoutZeros = withoutZeros(sizes);
        return sizesWithoutZeros != null && sizesWithoutZeros.length >= 1 ? sizesWithoutZeros[0] : 0;
    }

    private int[] withoutZeros(int[] sizes) {
        int zeroCount = 0;
        int i;
        for (i = 0; i < sizes.length; ++i) {
            if (sizes[i] == 0) {
                ++zeroCount;
            }
        }

        int[] result = new int[sizes.length - zeroCount];
        int index = 0;
        for (i = 0; i < sizes.length; ++i) {
            if (sizes[i] != 0) {
                result[index++] = sizes[i];
            }
        }
        return result;
    }
}
