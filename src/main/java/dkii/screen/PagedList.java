/*
 * Shows a Vector of Units in pages of nine: nine HostLayer rows are created once and pointed at a
 * new slice of the Vector for each page, and empty slots hold Unit.INSTANCE. Index changes and
 * page turns are passed on to the owner's onIndexChanged, and drawContent paints a band and a
 * cursor on the selected row.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Selector;
import dkii.skill.Unit;
import app.game.hud.HostLayer;

import java.util.Vector;

/**
 * 分页物品列表
 */
public final class PagedList extends Selector {

	private LabeledPanel owner;
	private Vector items;

	/** 焦点框 */
	private SelectionCursor cursor;

	/** 每页项目数量和高度 */
	private int perPage, rowHeight;
	/** 页数 */
	private int pageIndex /* 当前页数 */= -1, pageCount /* 总页数 */;

	/** 列表项 */
	private HostLayer[] rows;

	public PagedList(LabeledPanel owner, Vector items, int x, int y, int w, int h) {
		setBounds(0, 0, w, h);
		this.owner = owner;
		perPage = 9;
		// Height is divided by ten, not nine, because rows start one row down; with h 200 each row
		// is 20 pixels and rows sit at y 20 to 180.
		rowHeight = h / (perPage + 1);
		cursor = new SelectionCursor(10, rowHeight - 12, w, 24);

		setItems(items);
	}

	public final Unit getSelectedItem() {
		// 得到选中物品
		return rows[this.getIndex()].getOwner();
	}

	public final void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		if (focusable) {
			this.setIndex(0);
			owner.onIndexChanged(this, 0);
		} else {
			this.setIndex(-1);
		}
	}

	protected final void onIndexChanged(int old, int current) {
		owner.onIndexChanged(this, current);
	}

	public final void drawContent(Canvas2 g) {
		final int x = getX(), y = getY();
		// 绘制焦点框
		if (isFocusable()) {
			g.setColor(0x640000);
			// The band is 20 pixels tall and centred on the selected row's y.
			final int dy = (this.getIndex() + 1) * rowHeight;
			g.fillRect(x, (y + dy) - 10, getWidth(), 20);
			cursor.setPosition(x, (y + dy) - 12);
			cursor.paint(g);
		}
	}

	public final void setItems(Vector v) {
		items = v;
		// Ceiling division: 20 items give 2 full pages plus 1; an empty Vector gives 0 pages, yet
		// page 0 is still shown with every row holding the placeholder.
		pageCount = items.size() / perPage + (items.size() % perPage == 0 ? 0 : 1);
		showPage(0);
		setIndex(0);
	}

	public final void nextPage() {
		if (pageIndex < pageCount - 1) {
			showPage(pageIndex + 1);
			// The selection index is kept across pages; the owner is told again because the row
			// under it now holds another item.
			owner.onIndexChanged(this, this.getIndex());
		}
	}

	public final void prevPage() {
		if (pageIndex > 0) {
			showPage(pageIndex - 1);
			owner.onIndexChanged(this, this.getIndex());
		}
	}

	private void showPage(int page) {
		pageIndex = page;
		int start = pageIndex * perPage;
		// The first call builds and adds the nine rows; later calls only reassign their owners.
		if (rows == null) {
			rows = new HostLayer[perPage];
			for (int i = 0; i < rows.length; i++) {
				if (start >= items.size()) {
					rows[i] = new HostLayer(Unit.INSTANCE);
				} else {
					rows[i] = new HostLayer((Unit) items.elementAt(start));
				}
				rows[i].setPosition(10, (i + 1) * rowHeight);
				this.addChild(rows[i]);

				start++;
			}
		} else {
			for (int i = 0; i < rows.length; i++, start++) {
				if (start >= items.size()) {
					rows[i].setOwner(Unit.INSTANCE);
				} else {
					rows[i].setOwner((Unit) items.elementAt(start));
				}
			}
		}
	}
}
