/*
 * Two-page window for importing a query result. Page 1 collects connection settings and a query.
 * Next builds a DBDataLoader, connects, runs the query and shows a DBImportTableModel on page 2.
 * There the user picks Symbolic or Numerical for each column in the editable type row, and can
 * rename a column by double-clicking its header. Finish turns those choices into Attribute codes,
 * loads the data through the loader and passes it to GINNet.addData. The page counter decides
 * which navigation buttons checkPage enables.
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import fr.dalnonex.cortex.ginnet.data.DBDataLoader;
import fr.dalnonex.cortex.ginnet.data.MySqlConnection;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.JTableEx;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

//ouvre un wizard pour le chargement d'une base de données
public class DBWizard extends JFrame implements Serializable {
  /**
   * Replaced by a new loader on every Next press, even when the query then fails. Finish and the
   * table model work on the most recent instance.
   */
  private DBDataLoader db;
  //indique la page courante
  private int     page  = 1;
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel  cards               = new JPanel();
  private JPanel  jPanel2             = new JPanel();
  private JButton btnValid              = new JButton();
  private JButton btnNext              = new JButton();
  private JButton btnPrev              = new JButton();
  private JButton Cancel              = new JButton();
  private CardLayout cardLayout1      = new CardLayout();
  private JPanel  page1               = new JPanel();
  private JPanel  page2               = new JPanel();
  private FlowLayout flowLayout1  = new FlowLayout();
  private JLabel jLabel1          = new JLabel();
  private JLabel jLabel2          = new JLabel();
  private JLabel jLabel3          = new JLabel();
  private JLabel jLabel4          = new JLabel();
  private JLabel jLabel5          = new JLabel();
  private JTextField url          = new JTextField();
  private JTextField user         = new JTextField();
  private JPasswordField pass     = new JPasswordField();
  private JComboBox type          = new JComboBox();
  private GINNet ginnet;
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea query = new JTextArea();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JTableEx table;



  public DBWizard(GINNet gg) {
    super("Database import wizard");
    // Starts with an empty DefaultTableModel. Next installs a DBImportTableModel, and both the
    // header double-click handler and Finish cast the model to that class, so both rely on a
    // successful Next.
    this.table = new JTableEx(new DefaultTableModel(),50);
    this.ginnet=gg;
    try  {
      jbInit();
      checkPage();

      // Every model column reports String.class, so this combo edits every cell. The model allows
      // editing only in row 0, which limits the choice to the type row.
      JComboBox comb = new JComboBox();
      comb.addItem("Symbolic");
      comb.addItem("Numerical");
      comb.setFont(this.table.getFont());
      //afin de préciser le fait qu'il s'agit d'une jComboBox
      this.table.getTable().setDefaultEditor(String.class,new DefaultCellEditor(comb));
      this.table.getTable().setRowSelectionAllowed(false);
      // Automatic resizing is off, so the fixed widths set in Next are kept and the horizontal
      // scroll bar appears when the columns overflow.
      this.table.getTable().setAutoResizeMode(this.table.getTable().AUTO_RESIZE_OFF);
      this.table.getTable().setColumnSelectionAllowed(false);
      this.table.getTable().setRowHeight(20);
      this.table.getHeaderColumn().setRowHeight(20);
      this.table.setHorizontalScrollBarPolicy(this.table.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.setSize(535,310);
      table.getTable().getTableHeader().addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent e){
          if(e.getClickCount()==2){
            int col=DBWizard.this.table.getTable().getTableHeader().columnAtPoint(e.getPoint())+1;
            DBImportTableModel model=(DBImportTableModel)DBWizard.this.table.getTable().getModel();
            String titre=JOptionPane.showInputDialog(DBWizard.this.table,"Enter new label for column "+col, model.getColumnName(col));
            // showInputDialog returns null on cancel, which leaves the label unchanged.
            if(titre!=null){
              model.setColumnName(col,titre);
              DBWizard.this.table.repaint();
            }
          }
        }

      });

      // With reordering off, the header index found by columnAtPoint plus one (the HEAD column
      // is not shown in this table) is the model index that setColumnName expects.
      table.getTable().getTableHeader().setReorderingAllowed(false);
      this.table.getTable().setDefaultRenderer(String.class,new DBImportTableRenderer());
      this.type.addItem("MySQL");
      this.setLocationRelativeTo(GINNet.getInstance());
      this.setResizable(true);
      // A JFrame is not modal, so the constructor returns once the window is shown, and the rest
      // happens in the button handlers.
      this.setVisible(true);
      }catch(Exception e)
    {
        e.printStackTrace();
    }
  }
  /**
   * Builds the widgets and wires each button to its handler. Page 1 has no layout manager, so each
   * of its components needs the explicit bounds set here. The pages are registered in the card
   * panel under the names "page1" and "page2", which the navigation handlers show.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout( borderLayout1 );
    btnValid.setText("Finish");
    // Finish stays disabled until Next has produced a table.
    btnValid.setEnabled(false);
    btnValid.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        btnValid_actionPerformed(e);
      }
    });
    btnNext.setText("Next >");
    btnNext.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        btnNext_actionPerformed(e);
      }
    });
    btnPrev.setText("< Previous");
    btnPrev.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        btnPrev_actionPerformed(e);
      }
    });
    Cancel.setText("Cancel");
    Cancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        Cancel_actionPerformed(e);
      }
    });
    cards.setLayout( cardLayout1 );
    jPanel2.setLayout( flowLayout1 );
    flowLayout1.setAlignment( FlowLayout.RIGHT );
    page1.setLayout( null );
    jLabel1.setText("URL:");
    jLabel1.setBounds(new Rectangle(15, 23, 137, 23));
    jLabel2.setBounds(new Rectangle(15, 45, 137, 23));
    jLabel2.setText("Username:");
    jLabel3.setText("Password:");
    jLabel3.setBounds(new Rectangle(15, 67, 137, 23));
    jLabel4.setBounds(new Rectangle(15, 89, 137, 23));
    jLabel4.setText("Server type:");
    jLabel5.setText("Query:");
    jLabel5.setBounds(new Rectangle(15, 111, 130, 27));
    url.setText("jdbc:mysql://db.example:3306/COFFEEBREAK");
    url.setBounds(new Rectangle(160, 23, 368, 20));
    user.setText("nobody");
    user.setBounds(new Rectangle(160, 47, 133, 20));
    pass.setText(null);
    pass.setBounds(new Rectangle(160, 71, 132, 19));
    type.setBounds(new Rectangle(160, 95, 132, 20));
    jScrollPane1.setBounds(new Rectangle(160, 118, 368, 129));
    page2.setLayout( borderLayout2 );
    query.setText("select COF_NAME, PRICE from COFFEES");
    this.getContentPane().add( cards, BorderLayout.CENTER );
    this.cards.add( page1, "page1" );
    this.cards.add( page2,  "page2");
    this.page2.add(new JScrollPane(this.table),BorderLayout.CENTER);
    this.getContentPane().add( jPanel2, BorderLayout.SOUTH );
    jPanel2.add(Cancel, null);
    jPanel2.add(btnPrev, null);
    jPanel2.add(btnNext, null);
    jPanel2.add(btnValid, null);
    page1.add(jLabel1, null);
    page1.add(jLabel2, null);
    page1.add(jLabel3, null);
    page1.add(jLabel4, null);
    page1.add(jLabel5, null);
    page1.add(url, null);
    page1.add(user, null);
    page1.add(pass, null);
    page1.add(type, null);
    page1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(query, null);
  }

  /**
   * Builds one type code per data column, skipping HEAD, from the text in row 0. For example,
   * Symbolic and Numerical give {SYMBOLIC, NUMERICAL}. A column left empty aborts with an error
   * before anything is loaded. If loading fails, the wizard stays open; only on success is db.data
   * handed to GINNet and the window closed.
   */
  void btnValid_actionPerformed(ActionEvent e) {
    DBImportTableModel model=(DBImportTableModel)this.table.getTable().getModel();
    short[] type=new short[model.getColumnCount()-1];
    for(int i=0;i<type.length;i++){
      // Row 0 values are either the combo editor's strings or the initial empty string.
      String test=(String)model.getValueAt(0,i+1);
      if(test.equals("")){
        JOptionPane.showMessageDialog(this,"You must choose type for every column","Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      if(test.equals("Numerical")) type[i]=Attribute.NUMERICAL;
      if(test.equals("Symbolic")) type[i]=Attribute.SYMBOLIC;
    }
    this.db.type=type;
    try{//on importe
    db.load();
    }catch(Exception ee){
      JOptionPane.showMessageDialog(this,"Error while loading database","Error",JOptionPane.ERROR_MESSAGE);
      ee.printStackTrace();
      return;
    }
    //on ferme
    ginnet.addData(this.db.data);
    this.dispose();
  }

  void Cancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }


  /**
   * Finish is enabled first and disabled again if connecting, querying or building the table
   * fails; in that case the wizard stays on page 1. The password's char array is turned into a
   * String for the loader.
   */
  void btnNext_actionPerformed(ActionEvent e) {
    this.btnValid.setEnabled(true);
    //on se connecte et on execute la requète
    this.db=new DBDataLoader(this.url.getText(),this.user.getText(),new String(this.pass.getPassword()));
    try{
      //connexion
      db.callConnection(new MySqlConnection());
      //query
      db.setQuery(this.query.getText());
      db.executeQuery();
      db.setDefaultColumnName();
      this.table.setModel(new DBImportTableModel(db));
      //on redimensionne si nécessaire
      Object[] res;
      int width=100;
      res = null;
      // Gives every column the same preferred width of 100.
      for(int i=0;i<this.table.getTable().getColumnModel().getColumnCount();i++){
          this.table.getTable().getColumnModel().getColumn(i).setPreferredWidth(width);
      }
    }catch(Exception ee){
      this.btnValid.setEnabled(false);
      JOptionPane.showMessageDialog(this,"Query error\n"+ee.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);return;
    }
    // Moves to page 2 only after the query has succeeded; checkPage then disables Next and enables
    // Previous.
    this.cardLayout1.show(this.cards,"page2");
    this.page++;
    checkPage();
  }

  /**
   * Returns to page 1 without discarding the loader or the table; the next Next rebuilds both from
   * the current fields.
   */
  void btnPrev_actionPerformed(ActionEvent e) {
    this.cardLayout1.show(this.cards,"page1");
    this.page--;
    checkPage();
  }

  /**
   * Handles only pages 1 and 2. The Finish button is set by the Next handler, not here.
   */
  private void checkPage(){
    if(this.page==1){
      this.btnNext.setEnabled(true);
      this.btnPrev.setEnabled(false);
    }
    if(this.page==2){
      this.btnNext.setEnabled(false);

      this.btnPrev.setEnabled(true);
    }
  }
}
