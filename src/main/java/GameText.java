/**
 * Holds the game's fixed text and number tables: dream prompts ending in a caret, menu and help
 * labels, item category names with two five-entry subsets of them, and food names paired by index
 * with prices, so foodNames[i] costs prices[i], e.g. the second food at 30. Each stageTable row
 * starts with its own index, 0 through 5, followed by six values.
 */
final class GameText {		
	
	static final String dreamTexts[] = {
		"梦寐以求的沙发！没错，这次一定要搬一张回家。      按１键可进入市区购物。^",
		"买个化妆台，可以好好打扮打扮自己咯！一定买个漂亮的回来，出发！按１键可进入市区购物。^",
		"生活中要是没计算机，那可真是太闷了。赶快买一台回来就可以跟朋友们聊天咯！       按１键可进入市区购物。^",
		"为我可爱的家努力！加油加油… 按１键可进入市区购物。^",
		"对了，应该先买个衣橱，不然漂亮衣服都没地方放啦，赶快行动!按１键可进入市区购物。^",
		"房间里看起来好象没什么生气。决定了，去买些装饰物回来！按１键可进入市区购物。^",
		"没错，打扮自己最重要了，先去给自己找些新衣物吧。要是遇上有活动，会有赠品喔!^",
		"光有化妆台没化妆品怎么行呢，再去街上逛逛。       ^"	
	};
	

	static String[] menuItems = { "新 游 戏", "继续游戏", "声音：开",
					"游戏介绍", "帮　　助", "关于我们",
					"退出游戏" };//0,1,2,3,4,5,6	
	static final String helpTexts[] = { "返回游戏", "返回菜单", "游戏帮助", "退出游戏"};

	
	static final int stageTable[][] = {
				{0, 83,	46,	75,	60,	116, 49 },
				{1,	29,	-14, 53, 81, 50,	0	},
				{2,	-11, 39, 51,  42, 11,	32	},
				{3,	16,	108, 34,  33, 27,	101 },
				{4,	75,	36,	 33,  64, 88,	26	},
				{5,	54,	8,	 17,  20, 56,	2	}
		};

	static final String[] itemCategories = {
		"装饰品",
		"家用设备",
		"服装",
		"首饰",
		"化妆品",
		"生活用品",
		"饮料",
		"水果",
		"蔬菜",
		"零食"
	};
	
	static final String[] consumableCategories = {
		"零食",
		"蔬菜",
		"水果",
		"饮料",
		"生活用品"
	};	
	
	static final String[] wearableCategories = {
		"装饰品",
		"服装",
		"化妆品",
		"家用设备",
		"首饰"
	};

	static final String[] foodNames = {
		"蛋糕",
		"牛肉面",
		"冰淇淋",
		"八宝粥",
		"糖果"
	};
	static final int[] prices = {
		10,30,10,20,10
	};
}
