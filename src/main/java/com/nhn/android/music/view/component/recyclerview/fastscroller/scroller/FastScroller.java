package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.view.View;

/**
 * Fast Scroller에 선언되어야 할 메소드들로 각 Scroller에서는 해당 정책에 따라 기능들을 구현하여야 한다.
 */
public interface FastScroller {
	/**
	 * Scroller가 가지고 있는 부모뷰를 리턴한다.
	 */
	public View getView();

	/**
	 * 보여지는 Contents의 정보를 리턴한다.
	 */
	public View getInfoView();

	/**
	 * Scroller가 그려질 때 상태변경에 대한 Listener
	 * @param isAnimated (animated)
	 */
	public void show(boolean isAnimated);

	/**
	 * Scroller가 감추어질 때 상태변경에 대한 Listener
	 * @param isAnimated (animated)
	 */
	public void hide(boolean isAnimated);

	/**
	 * Contents position을 스크롤러와 비율에 맞게 계산하여 위치를 이동시킨다.
	 */
	public void setRecyclerViewPosition(int pPosition);

	/**
	 * Scroller Drag 이동시 호출되는 이벤트 Listener
	 * @param position  (위치변경 position)
	 * @param offsetPercent (스크롤 비율)
	 */
	public void onDragged(int position, float offsetPercent);

	/**
	 * Scroller 가 Drag를 시작 할 때 호출되는 이벤트 Listener
	 */
	public void onDragStart();

	/**
	 * Scroller 가 Drag를 마칠 때 호출되는 이벤트 Listener
	 */
	public void onDragEnd();

	/**
	 * 리스트를 스크롤 하면서 호출되는 이벤트 Listener
	 * @param contentSize (Contents Size)
	 * @param scrolledPercent ((offset+deltaY) / (contentSize - visibleSize))
	 */
	public void onScrolled(int contentSize, float scrolledPercent);

	/**
	 * RecyclerView 컨텐츠의 크기가 변경될 때 호출
	 * @param visibleContentHeight 현재 view의 크기
	 * @param contentHeight 현재 컨텐츠 크기
	 * @param hideContentHeight contentHeight - visibleContentHeight
	 * @param hideContentPos remeasure시킨 후만 갱신
	 */
	public void onContentSizeChanged(int visibleContentHeight, int contentHeight, int hideContentHeight, int hideContentPos);
}
