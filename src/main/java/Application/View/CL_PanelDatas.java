package Application.View;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Datas panel: the table of the extracted rows
 */
public class CL_PanelDatas extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** IDs of the column titles */
	private static final int[] m_iTitles = {21, 22, 23, 24, 25, 29, 30, 32, 33, 35, 41, 42};

	/** The controller */
	private CL_Controller m_controller = null;

	/** The datas: 0 the flag "page details missing", 1-10 the fields of the line, 11 the fax */
	private DefaultTableModel m_datas = null;

	/**
	 * Constructor
	 * 
	 * @param _controller The controller
	 */
	public CL_PanelDatas(CL_Controller _controller)
	{
		super(new BorderLayout());
		this.m_controller = _controller;

		// The twelve titles give twelve columns.
		this.m_datas = new DefaultTableModel(titles(), 0)
		{
			private static final long serialVersionUID = 1L;

			public Class<?> getColumnClass(int _iColumn)
			{
				// Column 0 is Boolean, so JTable draws it as a check box; every other column is
				// text.
				return _iColumn == 0 ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int _iRow, int _iColumn)
			{
				// No cell is editable by the user; changes go through setData.
				return false;
			}
		};

		JTable table = new JTable(this.m_datas);
		// Columns keep their own widths behind a horizontal scroll bar instead of being squeezed
		// into the 200-pixel panel.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Translated column titles
	 * 
	 * @return The titles
	 */
	private static String[] titles()
	{
		String[] sTitles = new String[m_iTitles.length];

		for (int c = 0; c < m_iTitles.length; c++)
			sTitles[c] = CL_Translations.translateByID(m_iTitles[c], CL_Application.m_sLang);

		return sTitles;
	}

	/**
	 * Add a row, flagged as missing its page details
	 * 
	 * @param _sLine The ten fields, each followed by ';'
	 * @return The row index
	 */
	public int addData(String _sLine)
	{
		// The limit -1 keeps trailing empty fields: "a;;b;" gives "a", "", "b", "". The line must
		// hold at least ID_COLUMN_DETAILS fields.
		String[] sFields = _sLine.split(";", -1);
		Object[] row = new Object[CL_Controller.NUMBER_OF_COLUMNS];

		row[0] = Boolean.TRUE;
		for (int c = 1; c <= CL_Controller.ID_COLUMN_DETAILS; c++)
			row[c] = sFields[c - 1];

		// The column after the fields starts empty until the page details fill it.
		row[CL_Controller.ID_COLUMN_DETAILS + 1] = "";
		this.m_datas.addRow(row);

		return this.m_datas.getRowCount() - 1;
	}

	/**
	 * Is the line already a row
	 * 
	 * @param _sLine The ten fields, each followed by ';'
	 * @return true when a row holds these fields
	 */
	public boolean existsData(String _sLine)
	{
		for (int r = 0; r < this.m_datas.getRowCount(); r++)
		{
			String sLine = "";

			// Each row is rebuilt in addData's input format, each field followed by ';', so a line
			// compares equal to the row it made. Every row is scanned on every call.
			for (int c = 1; c <= CL_Controller.ID_COLUMN_DETAILS; c++)
				sLine += this.m_datas.getValueAt(r, c) + ";";

			if (sLine.equals(_sLine))
				return true;
		}

		return false;
	}

	/**
	 * Is a row still missing its page details
	 * 
	 * @return true when a row is still flagged
	 */
	public boolean isMissingPageDetails()
	{
		for (int r = 0; r < this.m_datas.getRowCount(); r++)
		{
			// A null flag counts as not missing.
			if (Boolean.TRUE.equals(this.m_datas.getValueAt(r, 0)))
				return true;
		}

		return false;
	}

	/**
	 * Get a data
	 * 
	 * @param _iRow The row
	 * @param _iColumn The column
	 * @return The data
	 */
	public Object getData(int _iRow, int _iColumn)
	{
		return this.m_datas.getValueAt(_iRow, _iColumn);
	}

	/**
	 * Set a data
	 * 
	 * @param _data The data
	 * @param _iRow The row
	 * @param _iColumn The column
	 */
	public void setData(Object _data, int _iRow, int _iColumn)
	{
		this.m_datas.setValueAt(_data, _iRow, _iColumn);
	}

	/**
	 * Get the datas
	 * 
	 * @return The table model
	 */
	public DefaultTableModel getDatas()
	{
		return this.m_datas;
	}

	/**
	 * Get the number of rows
	 * 
	 * @return The number of rows
	 */
	public int getRowCount()
	{
		return this.m_datas.getRowCount();
	}

	/**
	 * Get the number of columns
	 * 
	 * @return The number of columns
	 */
	public int getColumnCount()
	{
		return this.m_datas.getColumnCount();
	}

	/**
	 * Remove all the rows
	 */
	public void removeAllDatas()
	{
		this.m_datas.setRowCount(0);
	}

	/**
	 * Set the preferred size: the 200 pixels beside the web browser
	 */
	public void setPrefDimension()
	{
		// The 200 here matches the width CL_PanelWebBrowser.setPrefDimension subtracts.
		this.setPreferredSize(new Dimension(200, this.m_controller.getHeight()));
	}
}
