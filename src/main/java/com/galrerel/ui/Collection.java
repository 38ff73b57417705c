/*
 * Lets the operator key in an amount to collect, either one number or a sum of up to ten terms,
 * and forwards it to the scan-code payment screen. Every button edits one string, amountInput,
 * which is shown in amountText; NumericStrings tests and extends it, and ExpressionSumFormatter
 * turns a sum into its total when equals is pressed. Three flags carry state between clicks:
 * hasPendingSum swaps the pay and equals buttons, freshEntry blocks digits and dots after a total
 * until plus, clear or a delete that empties the entry, and replaceInput marks the first edit
 * after a total. The type and worktype extras of the starting intent decide whether pay leads
 * anywhere and are passed on.
 */
package com.galrerel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.util.ExpressionSumFormatter;
import com.galrerel.util.NumericStrings;

/**
 * 应用名称：Collection.java
 * 功能描述：收款界面
 */
@SuppressLint("NewApi")
public class Collection extends BaseActivity implements View.OnClickListener{
	
	// 支付方式
	private int paymentType;
	
	// 工作类型（manager / cashier）
	private String workType = "";
	
	private Button digit1Button;			// “1”按钮对象
	private Button digit2Button;			// “2”按钮对象
	private Button digit3Button;			// “3”按钮对象
	private Button digit4Button;			// “4”按钮对象
	private Button digit5Button;			// “5”按钮对象
	private Button digit6Button;			// “6”按钮对象
	private Button digit7Button;			// “7”按钮对象
	private Button digit8Button;			// “8”按钮对象
	private Button digit9Button;			// “9”按钮对象
	private Button digit0Button;			// “0”按钮对象
	private Button clearButton;			// “清空”按钮对象
	private Button deleteButton;			// “删除”按钮对象
	private Button payButton;
	private Button decimalButton;			// “.”按钮对象
	private Button addButton;				// “+”按钮对象
	private Button equalsButton;			// “=”按钮对象
	private TextView formulaText;			// 公式文本
	private TextView amountText;			// 金额文本
	
	/**
	 * Holds the whole entry made of digits, '.' and '+', e.g. '12.5+3'; '0' stands for an empty
	 * entry and is what clear and delete fall back to.
	 */
	private String amountInput="0";					// 实收总额
	
	private ExpressionSumFormatter expressionEvaluator = new ExpressionSumFormatter();
	/**
	 * Its appendUnlessZero, appendTrailingDot and appendSuffix each return a string that replaces
	 * amountInput.
	 */
	private NumericStrings amountInputHelper = new NumericStrings();
	
	/**
	 * Set to true only by equals, just after the total replaces amountInput; every other edit sets
	 * it back to false, and it is passed to appendUnlessZero with the next digit.
	 */
	private boolean replaceInput=false;
	/**
	 * True once '+' has been appended; equals, clear and a delete that empties the entry set it
	 * false. Deleting just a trailing '+' keeps it true, so equals stays visible.
	 */
	private boolean hasPendingSum = false;
	/**
	 * Starts true and becomes false after equals; while it and hasPendingSum are both false,
	 * appendInput and the dot button ignore input, so a shown total cannot be typed onto.
	 */
	private boolean freshEntry =true;

	/**
	* 方法描述：初始化控件
	*/
	private void initViews() {
		
		/** 标题栏 */
		addTitleBar("收款");
		bindBackButton();
		
		digit1Button = (Button) findViewById(R.id.button1);
		digit2Button = (Button) findViewById(R.id.button2);
		digit3Button = (Button) findViewById(R.id.button3);
		digit4Button = (Button) findViewById(R.id.button4);
		digit5Button = (Button) findViewById(R.id.button5);
		digit6Button = (Button) findViewById(R.id.button6);
		digit7Button = (Button) findViewById(R.id.button7);
		digit8Button = (Button) findViewById(R.id.button8);
		digit9Button = (Button) findViewById(R.id.button9);
		digit0Button = (Button) findViewById(R.id.button0);
		clearButton = (Button) findViewById(R.id.clearbutton);
		addButton = (Button) findViewById(R.id.addbutton);
		equalsButton = (Button) findViewById(R.id.equalsbutton);
		payButton = (Button) findViewById(R.id.paybutton);
		decimalButton = (Button) findViewById(R.id.pointbutton);
		deleteButton = (Button) findViewById(R.id.deletebutton);
		
		formulaText = (TextView) findViewById(R.id.collectionfomular);
		amountText = (TextView) findViewById(R.id.collectionmoney);
		
		digit0Button.setOnClickListener(this);
		digit1Button.setOnClickListener(this);
		digit2Button.setOnClickListener(this);
		digit3Button.setOnClickListener(this);
		digit4Button.setOnClickListener(this);
		digit5Button.setOnClickListener(this);
		digit6Button.setOnClickListener(this);
		digit7Button.setOnClickListener(this);
		digit8Button.setOnClickListener(this);
		digit9Button.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		equalsButton.setOnClickListener(this);
		decimalButton.setOnClickListener(this);
		
		// Applies the starting state of no pending sum, so pay is shown and equals hidden.
		this.updateButtonVisibility();
	}
	
	
	/**
	 * 方法描述：设置按钮的可见性
	 */
	private void updateButtonVisibility() {
		// Exactly one of pay and equals is visible: a pending sum must be totalled before it can
		// be paid.
		if (this.hasPendingSum) {
			payButton.setVisibility(View.GONE);
			equalsButton.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.VISIBLE);
			equalsButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 方法描述：接收数字串，处理连接后返回新数字串
	 */
	private void appendInput(String val) {
		// Blocks typing onto a total just shown by equals; pressing plus sets hasPendingSum and
		// reopens input.
		if (!this.freshEntry && !this.hasPendingSum) {
			return;
		}
		
		// Right after '+' or '.', the digit is passed on with no length or decimal check, since it
		// starts a new term or the fraction.
		if(NumericStrings.endsWithPlus(amountInput)||NumericStrings.endsWithDot(amountInput)){	//最后一个字符串是“+”或者“.”
			amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
			this.replaceInput=false;
			amountText.setText(amountInput);
		} else if (NumericStrings.isDigits(amountInput)) {//没有加数时
			// For one whole number a digit is passed on only while the string has at most 7
			// characters, so '1234567' may grow to '12345678', which then takes no more.
			if(amountInput.length()-1<=6){	//限制整数部分的长度
				amountInput=amountInputHelper.appendUnlessZero(amountInput, val, this.replaceInput);
				this.replaceInput=false;
				amountText.setText(amountInput);
			}
		} else if (NumericStrings.containsPlus(amountInput)) {
			// The last piece of the split is the term being typed and inputSign is its index, e.g.
			// '12+3.4' splits into ['12', '3.4'] and inputSign is 1.
			String[] amountAarry=amountInput.split("\\+");
			int inputSign=(amountAarry.length-1);
			if(inputSign==0){
				amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
				this.replaceInput=false;
				amountText.setText(amountInput);
			}else if(inputSign>0){
				// Same 7-character rule as for a single number, applied only to the last term.
				if(NumericStrings.isDigits(amountAarry[inputSign])){	// 整数部分
					if(amountAarry[inputSign].length()-1<=6){	//限制整数部分的长度
						amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
						this.replaceInput=false;
						amountText.setText(amountInput);
					}
				}else{	// 小数点部分
					String[] floatArry=amountAarry[inputSign].split("\\.");
					if(floatArry.length==1){	// 最新输入的数字还没有小数点
						amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
						this.replaceInput=false;
						amountText.setText(amountInput);
					}
					else if(floatArry.length>1){
						// Caps the fraction at two digits, e.g. last term '1.2' splits into ['1',
						// '2'], '2' has length 1 so a digit is accepted giving '1.25', after which
						// '25' blocks further digits.
						if(floatArry[floatArry.length-1].length()<=1){	// 最多两位小数
							amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
							this.replaceInput=false;
							amountText.setText(amountInput);
						}
					}
				}
			}
		} else if (NumericStrings.containsDot(amountInput)) { //有小数点
			// One number with a dot and no '+' gets the same two-decimal cap as the last term of a
			// sum.
			String[] floatArry=amountInput.split("\\.");
			if(floatArry.length==1){	// 最新输入的数字还没有小数点
				amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
				this.replaceInput=false;
				amountText.setText(amountInput);
			}
			else if(floatArry.length>1){
				if(floatArry[floatArry.length-1].length()<=1){	// 最多两位小数
					amountInput=amountInputHelper.appendUnlessZero(amountInput, val,this.replaceInput);
					this.replaceInput=false;
					amountText.setText(amountInput);
				}
			}
		} 
		
	}
	
	
	/**
	 * Buttons are matched by reference against the fields set in initViews; a click on any other
	 * view does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == digit0Button) {
			appendInput("0");
		}
		else if(v == digit1Button) {
			appendInput("1");
		}
		else if(v == digit2Button) {
			appendInput("2");
		}
		else if(v == digit3Button) {
			appendInput("3");
		}
		else if(v == digit4Button) {
			appendInput("4");
		}
		else if(v == digit5Button) {
			appendInput("5");
		}
		else if(v == digit6Button) {
			appendInput("6");
		}
		else if(v == digit7Button) {
			appendInput("7");
		}
		else if(v == digit8Button) {
			appendInput("8");
		}
		else if(v == digit9Button) {
			appendInput("9");
		}
		else if (v == equalsButton) {
			// The last character is checked because a trailing '+' would leave an empty term to
			// sum; equals is only visible while a sum is pending.
			String ss=amountInput.substring(amountInput.length()-1, amountInput.length());
			Log.e("mylog", "等号事件中截取得的字符串ss："+ss);
			if(ss.equals("+")){
				Toast.makeText(Collection.this, "计算方法有误！", Toast.LENGTH_SHORT).show();
			}else{
				// The expression moves to the formula line with '=', e.g. '12+3.5=', and the total
				// from calculate replaces amountInput; the flag changes then block digits and show
				// pay, so the total can be paid or extended with '+'.
				formulaText.setText(amountInput + "=");
				amountInput = 
					this.expressionEvaluator.calculate(
						this.amountInput);
				this.replaceInput = true;
				amountText.setText(amountInput);
				this.hasPendingSum = false;
				this.freshEntry = false;
				updateButtonVisibility();
			}
			
		}
		else if (v == clearButton) {
			Log.e("mylog", "这不是清空的按钮吗？？"+v.getId());
			// Empties the formula line, then restores the '0' empty state and all three flags to
			// their starting values.
			amountInput = "";
			formulaText.setText(amountInput);
			amountInput = "0";
			amountText.setText(amountInput);
			this.replaceInput = false;
			this.hasPendingSum = false;
			this.freshEntry = true;
			updateButtonVisibility();
		}
		else if (v == decimalButton) {

			if(!this.freshEntry && !this.hasPendingSum){	//数字类型
				return;
			}
			if (NumericStrings.endsWithDot(amountInput)) {
				// 已经以小数点结尾，不再追加
			} else if (NumericStrings.isDigits(amountInput)) {	//整数，没有加数
				// A dot is only added to a whole number of at most 5 characters, e.g. '12345'
				// becomes '12345.' but '123456' gets none, a tighter limit than the one on digits.
				if(amountInput.length()-1<=4){	//限制整数部分的长度
					amountInput = amountInputHelper.appendTrailingDot(this.amountInput);
					this.replaceInput=false;
					amountText.setText(amountInput);
				}
			} else if (NumericStrings.containsPlus(amountInput)) {
				String[] amountAarry=amountInput.split("\\+");
				if(amountAarry[amountAarry.length - 1].length()-1<=4){	//限制整数部分的长度
					amountInput = amountInputHelper.appendTrailingDot(this.amountInput);
					this.replaceInput=false;
					amountText.setText(amountInput);
				}
			}
		}
		else if (v == deleteButton) {
			Log.e("mylog", "这不是删除的按钮吗？？"+v.getId());
			// Removes the last character unless the entry is '0'; emptying it, e.g. '5' to '',
			// returns to '0', clears the formula line and reopens input. A delete on '0' only
			// resets the flags, which also unblocks input after a total.
			if(!"0".equals(amountInput)){
				amountInput=amountInput.substring(0, amountInput.length()-1);
				if(amountInput.length()==0){
					formulaText.setText("");
					amountInput="0";
					this.hasPendingSum = false;
					this.freshEntry = true;
					updateButtonVisibility();
				}
			}else{
				this.hasPendingSum = false;
				this.freshEntry = true;
				updateButtonVisibility();
			}
			this.replaceInput = false;
			amountText.setText(amountInput);
		}
		else if (v == addButton) {	
			
			// Plus has no freshEntry check, so it is how a total shown after equals is carried
			// into a new sum.
			if(NumericStrings.isDigits(amountInput)){
				amountInput = 
						amountInputHelper.appendSuffix(
								this.amountInput, "+");
				replaceInput = false;
				amountText.setText(amountInput);
				if (!this.hasPendingSum) {
					this.hasPendingSum = true;
				}
				updateButtonVisibility();
			}else{
				String ss=amountInput.substring(amountInput.length()-1, amountInput.length());	//截取最后一个字符
				// A '+' straight after '.' is refused with a toast, so no term ends in a bare dot.
				if(ss.equals(".")){
					Toast.makeText(Collection.this, "金额输入有误！", Toast.LENGTH_SHORT).show();
				}else {
					// Counts the terms: with ten already, e.g. '1+2+3+4+5+6+7+8+9+10' splitting
					// into 10 pieces, the toast shows and nothing is added.
					String[] array=amountInput.split("\\+");
					int b=array.length;
					if(b>9)	// 最多可加10项
						Toast.makeText(Collection.this, "最多可加10项", Toast.LENGTH_SHORT).show();
					else {
						amountInput = 
								amountInputHelper.appendSuffix(
										this.amountInput, "+");
						replaceInput = false;
						amountText.setText(amountInput);
						if (!this.hasPendingSum) {
							this.hasPendingSum = true;
						}
						updateButtonVisibility();
					}
				}
			}
			
			
		}
		else if (v == payButton) {	
			Log.e("mylog", "需要付款总额："+amountInput);
			Log.e("mylog", "付款选择的支付类型："+paymentType);
			// Only these four exact spellings of zero are refused here.
			if(!amountInput.equals("0")&&!amountInput.equals("0.0")&&!amountInput.equals("0.00")&&!amountInput.equals("0.")) {
				// Any type other than 1 passes the zero check but starts nothing; ScanCode gets
				// the amount string as typed, with type fixed at 1.
				if(paymentType == 1) {	// 1代表扫码支付
					Intent intent=new Intent();
					intent.putExtra("totalamount", amountInput);
					intent.putExtra("worktype", workType);
					intent.setClass(Collection.this, ScanCode.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
			else{
				Toast.makeText(Collection.this, "请输入正确的收款金额！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		
		/** 添加Activity到Application的列表中 */
		BaseApp.getInstance().addActivity(Collection.this);
		
		setContentView(R.layout.activity_collection);
		
		Intent intent=getIntent();
		// paymentType defaults to 0 when the extra is missing, and then pay never starts a screen;
		// workType is passed to ScanCode as given, null if the extra is missing.
		this.paymentType = intent.getIntExtra("type", 0);
		this.workType = intent.getStringExtra("worktype");
		initViews();
	}
	
}
