package com.dranerel.distribution.bean.inner;

import java.util.List;

/**
 * A page of essays, with startNum next to them.
 */
public class DistFindTextList {
    public int startNum;
    public List<DistFindTextInfo> list;
}
