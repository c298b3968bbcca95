package com.nhn.android.music.browse.tree;

import java.util.List;

/**
 * 트리형태로 구성된 음악 탐색 노드들을 정의한다.
 * 계층이 심화될수록 더욱 깊은 경로의 탐색 가능
 */
public interface BrowseNode {
    /**
     * 상위노드가 자신의 ID를 세팅할 때 사용된다.
     */
    String getParentId();

    /**
     * 상위노드에서 새로 추가될때 해당 노드의 ID를 설정한다.
     */
    void setParentId(String id);

    /**
     * 전체 노드 경로를 조회한다.
     * @return 각 노드경로가 '/'로 구분된 경로리턴
     */
    String getPath();

    /**
     * 자기자신을 포함한 하위 노드들을 모두 가져온다.
     * @return 자신을 포함한 하위노드
     */
    List<BrowseNode> getChildren();

    /**
     * 현재 노드의 타입
     */
    int getType();
}
