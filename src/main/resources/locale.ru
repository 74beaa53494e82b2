Quit: Выход
Back: Назад
Expand: Раскрыть
Search: Поиск
Search result: Результат поиска
